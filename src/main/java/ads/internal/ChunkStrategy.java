/*
 * Cuts a String into consecutive pieces of at most 4000 characters: a 9000-character text gives
 * pieces of 4000, 4000 and 1000, and an empty text gives an empty list.
 */
package ads.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a message to the list of its pieces of at most 4000 characters, in order.
 */
public class ChunkStrategy implements Transformer {
    @Override
    public Object apply(Object input) {
        String text = (String) input;
        List<String> chunks = new ArrayList<>();
        for (int start = 0; start < text.length(); start += 4000) {
            chunks.add(text.substring(start, Math.min(text.length(), start + 4000)));
        }
        return chunks;
    }
}
