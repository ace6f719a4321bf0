/*
 * Plain data holder for a level together with start, count and last-index integers.
 */
package az.ustad.english.Model;

public class QuestionDataHelperRow {

    public int Level;
    public int Start;
    public int Count;
    public int LastIndex;

}
