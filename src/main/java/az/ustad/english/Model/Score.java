/*
 * Plain data holder for a named score entry with an index, a user id and a picture URL.
 */
package az.ustad.english.Model;

public class Score {

    public String Name;
    public int Score;
    public int Index;
    public String UserId;
    public String PictureUrl;

    public void Score() {

    }
}
