/*
 * Data holder for an entry made of text, an image resource id, an optional value and a language
 * tag, with a comparator that sorts entries by text.
 */
package az.ustad.english.Model;

import java.util.Comparator;

public class ImageTextItem {
    public int ImgResId;
    public String Text;
    public String Value;
    public String Language;

    public ImageTextItem(String Text,int ImgResId,String Language)  {
        this.ImgResId = ImgResId;
        this.Text = Text;
        this.Language = Language;
    }
    public ImageTextItem(String Text,String Value,int ImgResId,String Language)  {
        this.ImgResId = ImgResId;
        this.Text = Text;
        this.Value = Value;
        this.Language = Language;
    }

    /**
     * Orders entries by Text with String.compareTo, so the order is case-sensitive and a null Text
     * throws NullPointerException.
     */
    public static Comparator<ImageTextItem> COMPARE_TEXT
            = new Comparator<ImageTextItem>() {
        public int compare(ImageTextItem one, ImageTextItem other) {
            return one.Text.compareTo(other.Text);
        }
    };
}
