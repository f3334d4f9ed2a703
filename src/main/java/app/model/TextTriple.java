/*
 * Mutable holder for three strings that the constructor fills; each public field can be reassigned
 * afterwards.
 */
package app.model;

public class TextTriple {
    public String first;
    public String second;
    public String third;

    public TextTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
