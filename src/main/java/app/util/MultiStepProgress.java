/*
 * Builds a three-bar progress panel inside a given LinearLayout, replacing whatever it held, and
 * advances it one step at a time with a formatted step message. The constructor inflates the
 * layout, collects the three bars in order, shows a native ad below them unless the user is
 * subscribed, and starts every bar at zero. setStepProgress then maps a step number to bar indexes
 * and writes the message through showMessage.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.km.musicslideshow.R;

import app.ads.NativeAdHelper;
import app.billing.SubscriptionBilling;

import java.util.ArrayList;

public class MultiStepProgress {
    public Activity activity;
    public LinearLayout container;

    /**
     * Indexes 0, 1 and 2 hold the bars for steps 1, 2 and 3.
     */
    public ArrayList<ProgressBar> progressBars;
    public View rootView;
    public FrameLayout adContainer;

    public MultiStepProgress(Activity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;

        rootView = activity.getLayoutInflater().inflate(R.layout.multi_step_layout, null);
        progressBars = new ArrayList<>();
        progressBars.add((ProgressBar) rootView.findViewById(R.id.iv_progress_1));
        progressBars.add((ProgressBar) rootView.findViewById(R.id.iv_progress_2));
        progressBars.add((ProgressBar) rootView.findViewById(R.id.iv_progress_3));

        // Clearing first leaves this panel as the container's only child after construction.
        container.removeAllViews();
        this.container.setVisibility(View.VISIBLE);
        adContainer = rootView.findViewById(R.id.adViewBottom);

        // Ads load only for non-subscribers; subscribers get the ad area set to GONE so it takes
        // no space.
        if (!SubscriptionBilling.isSubscribed(this.activity)) {
            adContainer.setVisibility(View.VISIBLE);
            NativeAdHelper.showNextAd(adContainer, this.activity);
        } else {
            adContainer.setVisibility(View.GONE);
        }

        container.addView(rootView);

        resetProgress();
    }

    public void resetProgress() {
        if (progressBars != null && progressBars.size() > 0) {
            for (ProgressBar progressBar : progressBars) {
                if (progressBar != null) {
                    progressBar.setProgress(0);
                }
            }
        }
    }


    public void showMessage(String message) {
        TextView tv = rootView.findViewById(R.id.tv_process_msg);
        tv.setVisibility(View.VISIBLE);
        tv.setText(message);
    }

    /**
     * progress is the 0-100 fill for the current step's bar; steps outside 1 to 3 return without
     * touching any bar or the message.
     */
    public void setStepProgress(int progress, int currentStep) {
        String msg = "";
        switch (currentStep) {
            case 1:
                progressBars.get(currentStep - 1).setProgress(progress);
                msg = String.format(activity.getString(R.string.lbl_analyzing_photo), 1, 2);
                break;
            case 2:
                // Entering step 2 fills step 1's bar, so setStepProgress(40, 2) sets bar 0 to 100
                // and bar 1 to 40.
                progressBars.get(currentStep - 2).setProgress(100);
                progressBars.get(currentStep - 1).setProgress(progress);
                msg = String.format(activity.getString(R.string.lbl_analyzing_photo), 2, 2);
                break;
            case 3:
                // Step 3 fills only step 2's bar at index 1; bar 0 keeps whatever value it already
                // had.
                progressBars.get(currentStep - 2).setProgress(100);
                progressBars.get(currentStep - 1).setProgress(progress);
                msg = String.format(activity.getString(R.string.lbl_analyzing_photo), 3, 3);
                break;
            default:
                return;
        }

        showMessage(msg);
    }
}
