/*
 * Checks the game rules through the model and helper classes alone, with a bare Robolectric
 * Activity as their context. It covers GameModel's prize, safe-prize, timer and joker values per
 * level, and GetQuestionHelper's per-level questions for each category. It also covers how
 * answered questions stored through DBOperations are skipped until a level runs out. The category
 * is written to the shared data store, and UtilHelper.SetDataFiles is called, before each helper
 * is built.
 */
package az.ustad.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import az.ustad.english.Model.GameModel;
import az.ustad.english.Model.Question;
import az.ustad.english.Service.DBOperations;
import az.ustad.english.Service.GetQuestionHelper;
import az.ustad.english.Service.LocalDataHelper;
import az.ustad.english.Service.UtilHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GameRulesTest extends AppTestBase {

    Activity activity() {
        return Robolectric.buildActivity(Activity.class).create().get();
    }

    @Test
    public void prizesAndSafeLevels() {
        // Indexed by the model's level. At level 9, for example, LeveltoOdul must give 60000,
        // LeveltoOdul2 the previous level's 30000 and ElendiOdul 15000.
        int[] prize = {0, 500, 1000, 2000, 3000, 5000, 7500, 15000, 30000, 60000, 125000, 250000, 1000000};
        int[] safe = {0, 0, 0, 1000, 1000, 1000, 1000, 1000, 15000, 15000, 15000, 15000, 15000};
        GameModel model = new GameModel(activity(), false);
        // A new model starts at level 0. Each Next returns the QUESTIONS entry at the current
        // level's index and then raises the level by one, which the next pass checks.
        for (int level = 0; level <= 12; level++) {
            assertEquals(level, model.LEVEL);
            assertEquals(prize[level], model.LeveltoOdul());
            assertEquals(prize[Math.max(level - 1, 0)], model.LeveltoOdul2());
            assertEquals(safe[level], model.ElendiOdul());
            if (level > 0) {
                // From level 8 the question time is 60 instead of 30 and JOKER_CIFTCEVAP is set.
                // Level 0 is skipped because no question has been served there yet.
                assertEquals(level >= 8 ? 60 : 30, model.CURRENT_QUESTION_TIME);
                assertEquals(level >= 8, model.JOKER_CIFTCEVAP);
            }
            if (level < 12)
                assertEquals(model.QUESTIONS.get(level), model.Next());
        }
        // Past the twelfth question, Next returns null and the level stays at 12.
        assertNull(model.Next());
        assertEquals(12, model.LEVEL);
    }

    @Test
    public void eachLevelReadsItsOwnBucketOfTheChosenCategory() {
        Activity activity = activity();
        List<Integer> sizes = Arrays.asList(3, 3, 2, 2, 2, 2, 2, 3, 2, 2, 2, 3);
        for (String category : new String[]{"1", "2"}) {
            data.SetData(LocalDataHelper.KeyCategory, category);
            UtilHelper.SetDataFiles();
            GetQuestionHelper helper = new GetQuestionHelper(activity);
            // Expects one question per level, in order. Each id is the category's letter, the
            // level and two digits, e.g. g305 for category 2, level 3.
            List<Question> questions = helper.ListQuestionPackage(12);
            assertEquals(12, questions.size());
            String prefix = category.equals("1") ? "v" : "g";
            for (int level = 1; level <= 12; level++) {
                Question q = questions.get(level - 1);
                assertEquals(level, q.Level);
                assertTrue(q.Id, q.Id.matches(prefix + level + "\\d\\d"));
                assertTrue(q.Options.contains(q.Answer));
                assertTrue(helper.GetRandomQuestion(level).Id.matches(prefix + level + "\\d\\d"));
            }
            if (category.equals("1")) {
                List<List<String>> buckets = helper.GetAllEncryptQuestions();
                for (int level = 1; level <= 12; level++) {
                    assertEquals(sizes.get(level - 1).intValue(), buckets.get(level - 1).size());
                    for (String line : buckets.get(level - 1))
                        assertTrue(UtilHelper.DESDecrypt(line).split("#")[6].matches("v" + level + "\\d\\d"));
                }
            }
        }
    }

    @Test
    public void answeredQuestionsAreSkippedUntilTheLevelIsUsedUp() {
        Activity activity = activity();
        DBOperations db = new DBOperations(activity);
        GetQuestionHelper helper = new GetQuestionHelper(activity);
        helper.ListQuestionPackage(12);
        // Level 3's bucket holds two lines, so once v301 is answered every draw at level 3 must
        // give v302. Eight draws keep a lucky random pick from passing.
        db.insertAnsweredQuestion("v201", "2");
        db.insertAnsweredQuestion("v301", "3");
        for (int i = 0; i < 8; i++)
            assertEquals("v302", helper.GetRandomQuestion(3).Id);
        assertEquals(Collections.singletonList("v301"), db.getAnsweredQuestionGuidByLevel("3"));

        // With both level-3 questions answered, a draw still returns one of them and empties level
        // 3's answered list, leaving level 2's entry alone.
        db.insertAnsweredQuestion("v302", "3");
        assertTrue(helper.GetRandomQuestion(3).Id.matches("v30[12]"));
        assertEquals(Collections.emptyList(), db.getAnsweredQuestionGuidByLevel("3"));
        assertEquals(Collections.singletonList("v201"), db.getAnsweredQuestionGuidByLevel("2"));

        // Serving the first question also records it as answered at level 1.
        GameModel model = new GameModel(activity, false);
        model.Next();
        assertEquals(Collections.singletonList(model.CURRENT_QUESTION.Id), db.getAnsweredQuestionGuidByLevel("1"));
    }
}
