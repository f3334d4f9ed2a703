/*
 * A plain TextureView with the two standard constructors; the second lets it be inflated from XML
 * layouts with attributes.
 */
package com.dexati.transitionlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The surface the editor's preview is rendered into; the timeline draws on its SurfaceTexture.
 */
public class TransitionPreviewView extends TextureView {

    public TransitionPreviewView(Context context) {
        super(context);
    }

    public TransitionPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
