/*
 * Holds the state of one quiz round: twelve questions fetched up front, the current level, the
 * question timer and the joker counters. The constructor loads the question package through
 * GetQuestionHelper and opens DBOperations. Next then advances the level, picks the matching
 * question, sets its time limit and records it in the database. The reward lookups index the
 * Rewards table by level, and BARAJLEVELS gives the levels whose reward ElendiOdul falls back to.
 */
package az.ustad.english.Model;

import android.app.Activity;

import az.ustad.english.Service.DBOperations;
import az.ustad.english.Service.GetQuestionHelper;

import java.util.List;

public class GameModel {

    public final int[] Rewards = {500, 1000, 2000, 3000, 5000, 7500, 15000,
            30000, 60000, 125000, 250000, 1000000};
    public final int[] BARAJLEVELS = {2, 7};

    public int LEVEL;
    public List<Question> QUESTIONS;
    public Question CURRENT_QUESTION;
    public int CURRENT_QUESTION_TIME;
    public Boolean JOKER_YUZDEELLI;
    public int JOKER_SEYIRCI;
    public int JOKER_TELEFON;
    public int JOKER_QUESTIONREFRESH;
    public Boolean JOKER_CIFTCEVAP;
    public Boolean USEABLE_CIFTCEVAP;

    Activity activity;
    private final int QUESTIONCOUNT = 12;
    private GetQuestionHelper QuestionDataService;
    DBOperations db;

    public GameModel(Activity activity, boolean IsBonusVersion) {

        this.activity = activity;
        QuestionDataService = new GetQuestionHelper(activity);

        LEVEL = 0;
        JOKER_YUZDEELLI = true;
        JOKER_SEYIRCI = 1;
        JOKER_TELEFON = 1;
        JOKER_QUESTIONREFRESH = 1;
        JOKER_CIFTCEVAP = false;
        USEABLE_CIFTCEVAP = false;

        QUESTIONS = QuestionDataService.ListQuestionPackage(QUESTIONCOUNT);
        db = new DBOperations(this.activity);
    }

    /**
     * Returns null once all twelve levels are used. Otherwise level N maps to QUESTIONS index N-1,
     * the CIFTCEVAP joker is granted on reaching level 8, and levels 8 and up get 60 seconds
     * instead of 30.
     */
    public Question Next() {
        if (LEVEL != QUESTIONCOUNT) {
            LEVEL++;
            CURRENT_QUESTION = QUESTIONS.get(LEVEL - 1);
            USEABLE_CIFTCEVAP = false;

            if (LEVEL == 8)
                JOKER_CIFTCEVAP = true;

            if (LEVEL >= 8)
                CURRENT_QUESTION_TIME = 60;
            else
                CURRENT_QUESTION_TIME = 30;

            db.insertAnsweredQuestion(CURRENT_QUESTION.Id,String.valueOf(LEVEL));
            return CURRENT_QUESTION;
        }
        else {
            return null;
        }
    }
    /**
     * Swaps only CURRENT_QUESTION for a random one of the same level; LEVEL and the QUESTIONS list
     * stay unchanged.
     */
    public void ChangeCurrentQuestion(){

        CURRENT_QUESTION = QuestionDataService.GetRandomQuestion(LEVEL);
    }
    /**
     * Gives the reward for the current level and 0 at level 0, before the first Next; for example,
     * level 3 gives Rewards[2] = 2000.
     */
    public int LeveltoOdul() {
        return (LEVEL - 1) < 0 ? 0 : Rewards[LEVEL - 1];
    }

    // Reward of the level two steps below the current one
    public int LeveltoOdul2() {

        // Index LEVEL-2 gives what LeveltoOdul returned one level earlier; for example, level 3
        // gives Rewards[1] = 1000, and levels 0 and 1 give 0.
        return (LEVEL - 2) < 0 ? 0 : Rewards[LEVEL - 2];
    }

    /**
     * Keeps the last BARAJLEVELS entry not above LEVEL-1, which relies on the array being
     * ascending. At level 9, LEVEL-1 = 8 passes both 2 and 7, so the result is Rewards[6] = 15000;
     * levels 0 to 2 return 0.
     */
    public int ElendiOdul() {
        int odulindex = -1;
        for (int i = 0; i < BARAJLEVELS.length; i++)
            if (LEVEL - 1 >= BARAJLEVELS[i])
                odulindex = BARAJLEVELS[i];

        return odulindex == -1 ? 0 : Rewards[odulindex - 1];
    }
}
