/*
 * Splits text into pieces through ChunkStrategy and returns the result as a list of strings.
 */
package ads.internal;

import java.util.List;

public class TextSplitter {
    public final ChunkStrategy strategy;

    public TextSplitter(ChunkStrategy strategy) {
        this.strategy = strategy;
    }

    @SuppressWarnings("unchecked")
    public List<String> split(String text) {
        return (List<String>) strategy.apply(text);
    }
}
