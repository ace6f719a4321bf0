/*
 * Data holder for one quiz question: level, text, optional image URL, answer options, correct
 * answer and identifier.
 */
package az.ustad.english.Model;

import java.util.ArrayList;
import java.util.List;

public class Question {

    public int Level;
    public String Text;
    public String ImageUrl;
    public List<String> Options;
    public String Answer;
    public String Id;


    /**
     * Starts with an empty, mutable options list so that options can be added one by one.
     */
    public Question() {
        Options = new ArrayList<String>();
    }
    public Question(int Level, String Text, List<String> Options, String Answer) {
        this.Level = Level;
        this.Text = Text;
        this.Answer = Answer;
        this.Options = Options;
        this.Id = Id;
    }
    /**
     * Works like the four-argument constructor and also stores an image URL.
     */
    public Question(int Level, String Text, List<String> Options, String Answer,String ImageUrl) {
        this.Level = Level;
        this.Text = Text;
        this.Answer = Answer;
        this.Options = Options;
        this.Id = Id;
        this.ImageUrl=ImageUrl;
    }



}
