/*
 * Plays real games through MainActivity and GameActivity under Robolectric, clicking views and
 * reading dialogs as a player would. start opens a game from the first button of the main screen's
 * button row and keeps it in game, which option, answer and the tests then read. option chooses a
 * visible, enabled answer button by whether its text equals the current answer. Dialogs are taken
 * as the latest one shown, so each lookup must come after the click that opens it, and each click
 * is followed by a fixed idle wait. The tests cover a winning run, wrong-answer and withdrawal
 * payouts, the jokers, timer cleanup on back, score posting and sharing at game over, and the
 * weekly game limit.
 */
package az.ustad.english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import az.ustad.english.Model.Question;
import az.ustad.english.Service.BillingHelper;
import az.ustad.english.Service.DBOperations;
import az.ustad.english.Service.LocalDataHelper;
import az.ustad.english.Util.ConfigHelper;
import az.ustad.english.billingutil.IabHelper;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import scoreserver.ScoreServer;

public class GameTest extends AppTestBase {

    /**
     * Prize labels for levels 1 to 12, at index level minus one, grouped in thousands by spaces as
     * the screen prints them.
     */
    static final String[] PRIZES = {"500", "1 000", "2 000", "3 000", "5 000", "7 500", "15 000", "30 000",
            "60 000", "125 000", "250 000", "1 000 000"};
    /**
     * Answer buttons in screen order. A question may show fewer than four, hence the visibility
     * checks.
     */
    static final int[] OPTIONS = {R.id.btnOp1, R.id.btnOp2, R.id.btnOp3, R.id.btnOp4};

    GameActivity game;

    MainActivity main() {
        return launch(MainActivity.class, new Intent(app, MainActivity.class));
    }

    /**
     * The first child of the main screen's button row starts a game. The GameActivity intent it
     * fires is launched here and given 1.5 s before its first question is read.
     */
    GameActivity start(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.lnButtons)).getChildAt(0).performClick();
        game = launch(GameActivity.class, nextStarted(GameActivity.class));
        idle(1500);
        return game;
    }

    /**
     * Returns the first visible, enabled button whose text equals the current answer when right is
     * true, or differs from it when false, so buttons disabled by a joker are never picked. Fails
     * the test when none fits.
     */
    Button option(boolean right) {
        for (int id : OPTIONS) {
            Button b = (Button) game.findViewById(id);
            if (b.getVisibility() == View.VISIBLE && b.isEnabled()
                    && b.getText().toString().equals(game.gameModel.CURRENT_QUESTION.Answer) == right)
                return b;
        }
        throw new AssertionError("no such option");
    }

    void answer(boolean right) {
        option(right).performClick();
        idle(1600);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle(1500);
    }

    /**
     * Compares drawables by the resource id Robolectric recorded when inflating them, not as
     * objects.
     */
    static int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    static int image(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void twelveRightAnswersWinTheTopPrize() throws Exception {
        // Category 2, so every question id starts with g.
        data.SetData(LocalDataHelper.KeyCategory, "2");
        start(main());
        for (int level = 1; level <= 12; level++) {
            Question q = game.gameModel.CURRENT_QUESTION;
            assertTrue(q.Id, q.Id.matches("g" + level + "\\d\\d"));
            assertEquals(q.Text, ((TextView) game.findViewById(R.id.tvQuestion)).getText().toString());
            assertEquals("Question for " + PRIZES[level - 1], ((TextView) game.findViewById(R.id.tvSoruTitle)).getText().toString());
            // Opening the money tree makes its panel full height, and only the current level's row
            // has the correct-answer background.
            game.findViewById(R.id.game_imgbtnMoneyTree).performClick();
            assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, game.findViewById(R.id.LayoutGameMoneyTree).getLayoutParams().height);
            for (int m = 1; m <= 12; m++) {
                View money = game.findViewById(game.getResources().getIdentifier("btnMoney" + m, "id", game.getPackageName()));
                assertEquals(m == level ? R.drawable.new_cevapbarcorrect : R.drawable.new_btn, background(money));
            }
            answer(true);
            // The twelfth right answer skips the next-question dialog and goes straight to game
            // over with the top prize.
            if (level < 12) {
                assertEquals(PRIZES[level - 1] + " pts", text(dialog(), R.id.tvDialogNextOdul));
                click(dialog(), R.id.btnDialogNextNext);
            }
        }
        assertEquals("You won the grand prize!", text(dialog(), R.id.TvDialogGameOverTitle));
        assertEquals("1 000 000", text(dialog(), R.id.tvDialogGameOverOdul));
    }

    @Test
    public void wrongAnswerKeepsTheSafePrizeAndWithdrawingTheLastAnswered() {
        DBOperations db = new DBOperations(app);
        // Level 1 has three questions; with v102 and v103 answered, v101, the one with an image,
        // is the only one left.
        db.insertAnsweredQuestion("v102", "1");
        db.insertAnsweredQuestion("v103", "1");
        start(main());
        assertEquals("v101", game.gameModel.CURRENT_QUESTION.Id);
        assertEquals(View.VISIBLE, game.findViewById(R.id.game_imgBtnShowImage).getVisibility());
        assertEquals(R.drawable.aapple, image(game.findViewById(R.id.game_imgBtnShowImage)));
        game.findViewById(R.id.game_imgBtnShowImage).performClick();
        assertEquals(R.drawable.aapple, image(dialog().findViewById(R.id.dialogshowimage_img)));
        // Withdrawal is off on the first question and on from the second.
        assertFalse(game.findViewById(R.id.btnCekil).isEnabled());
        answer(true);
        click(dialog(), R.id.btnDialogNextNext);
        assertEquals(View.GONE, game.findViewById(R.id.game_imgBtnShowImage).getVisibility());
        assertTrue(game.findViewById(R.id.btnCekil).isEnabled());
        answer(true);
        click(dialog(), R.id.btnDialogNextNext);
        // A wrong answer at level 3 pays the safe 1 000, the ElendiOdul value from level 3 on, not
        // the 2 000 already won.
        answer(false);
        assertEquals("Wrong answer", text(dialog(), R.id.TvDialogGameOverTitle));
        assertEquals("1 000", text(dialog(), R.id.tvDialogGameOverOdul));

        // A new game restarts at level 1. After three right answers, withdrawing at level 4 pays
        // the last answered level's 2 000, the LeveltoOdul2 value.
        click(dialog(), R.id.btnDialogGameOverNewGame);
        for (int level = 1; level <= 3; level++) {
            answer(true);
            click(dialog(), R.id.btnDialogNextNext);
        }
        game.findViewById(R.id.btnCekil).performClick();
        // Withdrawal passes through a confirmation AlertDialog before the game-over dialog
        // appears.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2600);
        assertEquals("You left the game", text(dialog(), R.id.TvDialogGameOverTitle));
        assertEquals("2 000", text(dialog(), R.id.tvDialogGameOverOdul));
    }

    @Test
    public void jokers() throws Exception {
        // The bonus purchase is granted before the main screen starts, and the game opens only
        // after the billing status reports it.
        IabHelper.grantPurchase("az.ustad.english.bonusversion");
        MainActivity main = main();
        waitUntil(() -> BillingHelper.GetCurrentStatus().IsBuyBonusVersion);
        start(main);
        Question q = game.gameModel.CURRENT_QUESTION;
        int n = q.Options.size();

        // The audience dialog lists each shown option in order with a percentage text. Dropping
        // its first character leaves a number, and the numbers must total 100.
        game.findViewById(R.id.btnJokerSeyirci).performClick();
        Dialog d = dialog();
        int sum = 0;
        for (int i = 1; i <= n; i++) {
            assertEquals(((Button) game.findViewById(OPTIONS[i - 1])).getText().toString(),
                    text(d, game.getResources().getIdentifier("tvDialogSeyirciOp" + i, "id", game.getPackageName())));
            String percent = text(d, game.getResources().getIdentifier("tvDialogSeyirciOpYuzde" + i, "id", game.getPackageName()));
            sum += Integer.parseInt(percent.substring(1));
        }
        assertEquals(100, sum);
        click(d, R.id.btnDialogSeyirciOk);

        // Fifty-fifty disables two wrong options when four are shown and one otherwise, and the
        // answer stays enabled.
        game.findViewById(R.id.btnJokerYuzdeElli).performClick();
        int disabled = 0;
        for (int id : OPTIONS) {
            Button b = (Button) game.findViewById(id);
            if (b.getVisibility() == View.VISIBLE && !b.isEnabled()) {
                disabled++;
                assertNotEquals(q.Answer, b.getText().toString());
            }
        }
        assertEquals(n >= 4 ? 2 : 1, disabled);

        assertEquals(View.VISIBLE, game.findViewById(R.id.game_relLayoutJokerTelefon).getVisibility());
        // After a wait, the phone dialog's text switcher shows text quoting the answer.
        game.findViewById(R.id.btnJokerTelefon).performClick();
        d = dialog();
        idle(1500);
        TextSwitcher phone = (TextSwitcher) d.findViewById(R.id.textSwitcherDialogPhoneText);
        assertTrue(((TextView) phone.getCurrentView()).getText().toString().contains("\"" + q.Answer + "\""));
        click(d, R.id.btnDialogPhoneOk);
        answer(true);
        click(dialog(), R.id.btnDialogNextNext);

        q = game.gameModel.CURRENT_QUESTION;
        // Refresh, once confirmed, swaps in another level-2 question and shows its text. Pressing
        // it again pauses the game while the confirmation is open.
        game.findViewById(R.id.btnJokerQuestionRefresh).performClick();
        click(dialog(), R.id.dialogconfirm_btnYes);
        idle(1500);
        Question fresh = game.gameModel.CURRENT_QUESTION;
        assertNotEquals(q.Id, fresh.Id);
        assertTrue(fresh.Id, fresh.Id.matches("v2\\d\\d"));
        assertEquals(fresh.Text, ((TextView) game.findViewById(R.id.tvQuestion)).getText().toString());
        game.findViewById(R.id.btnJokerQuestionRefresh).performClick();
        assertTrue(game.PAUSE);
        click(dialog(), R.id.dialogconfirm_btnYes);
        idle(1500);

        // Six more right answers bring the game to level 8, the first level where JOKER_CIFTCEVAP
        // is set.
        for (int level = 2; level < 8; level++) {
            answer(true);
            click(dialog(), R.id.btnDialogNextNext);
        }
        // After btnJokerCiftCevap, a wrong pick does not end the game, and the right pick that
        // follows still earns level 8's 30 000.
        game.findViewById(R.id.btnJokerCiftCevap).performClick();
        answer(false);
        answer(true);
        assertEquals("30 000 pts", text(dialog(), R.id.tvDialogNextOdul));
    }

    @Test
    public void aPlayerTheServerNoLongerKnowsStillPlays() throws Exception {
        // After ScoreServer.reset, the test waits until the stored weekly position is the text
        // null, then checks that a right answer still pays 500.
        MainActivity main = mainLoggedIn();
        ScoreServer.reset();
        start(main);
        waitUntil(() -> data.GetData(LocalDataHelper.ScorePositionWeekALL).equals("null"));
        answer(true);
        assertEquals("500 pts", text(dialog(), R.id.tvDialogNextOdul));
    }

    @Test
    public void backDuringAQuestionStopsItsTimer() {
        ((ViewGroup) main().findViewById(R.id.lnButtons)).getChildAt(0).performClick();
        // Built through a controller so the test can run pause, stop and destroy itself. Pressing
        // back mid-question and then tearing down must leave gameTimer null.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, nextStarted(GameActivity.class)).setup();
        idle(1500);
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        assertNull(controller.get().gameTimer);
    }

    /**
     * The place text becomes visible only some time after game over, so this polls for it.
     */
    TextView placeShown() throws Exception {
        TextView place = (TextView) dialog().findViewById(R.id.TvDialogGameOverScorePos);
        waitUntil(() -> place.getVisibility() == View.VISIBLE);
        return place;
    }

    @Test
    public void gameOverPostsTheScoreOnceAndShowsThePlace() throws Exception {
        MainActivity main = mainLoggedIn();
        start(main);
        answer(true);
        click(dialog(), R.id.btnDialogNextNext);
        answer(true);
        // Ending after two right answers pays the level-2 prize of 1 000.
        click(dialog(), R.id.btnDialogNextEnd);
        assertEquals("1 000", text(dialog(), R.id.tvDialogGameOverOdul));
        assertEquals("You are number 1 this week.", placeShown().getText().toString());
        // A second SubmitScore for the same game must not count twice. The main screen's total
        // later reads 1 500: this game's 1 000 plus the next game's 500.
        game.SubmitScore(1000);

        // Share starts a chooser around an intent whose stream is the file-provider URI of
        // images/image.png in the cache dir. Bytes 1 to 3 of that file must read PNG, as in every
        // PNG signature.
        click(dialog(), R.id.btnDialogGameOverShare);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://az.ustad.english.fileprovider/images/image.png", uri.toString());
        byte[] png = Files.readAllBytes(new File(app.getCacheDir(), "images/image.png").toPath());
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));

        // Minimize hides the share button and the points row and moves the dialog window to the
        // top.
        click(dialog(), R.id.btnDialogMinimize);
        assertEquals(View.GONE, dialog().findViewById(R.id.btnDialogGameOverShare).getVisibility());
        assertEquals(View.GONE, dialog().findViewById(R.id.llGameoverPoints).getVisibility());
        assertEquals(Gravity.TOP, dialog().getWindow().getAttributes().gravity);

        // After a new game, the share button stays hidden on the next game-over dialog while the
        // place is still shown.
        click(dialog(), R.id.btnDialogGameOverNewGame);
        assertEquals(1, game.gameModel.LEVEL);
        answer(true);
        click(dialog(), R.id.btnDialogNextEnd);
        assertEquals(View.GONE, dialog().findViewById(R.id.btnDialogGameOverShare).getVisibility());
        placeShown();

        // Main finishes the game, and reloading online scores on the main screen must then show
        // both games' total.
        click(dialog(), R.id.btnDialogGameOverMain);
        assertTrue(game.isFinishing());
        main.GetOnlineScores();
        TextView total = (TextView) main.findViewById(R.id.tvTotal);
        waitUntil(() -> total.getText().toString().equals("Total: 1 500"));
    }

    @Test
    public void pastTheWeeklyLimitTheStoreOpens() throws Exception {
        // WeeklyGameLimit is static, so its value is saved here and put back in finally whatever
        // the test does.
        int limit = ConfigHelper.WeeklyGameLimit;
        try {
            MainActivity main = main();
            // Waits for the remote config to be stored, then rewrites its WeeklyGameLimit to 3.
            waitUntil(() -> !data.GetData(LocalDataHelper.KeyAllRemoteConfig).isEmpty());
            JSONObject config = new JSONObject(data.GetData(LocalDataHelper.KeyAllRemoteConfig));
            data.SetData(LocalDataHelper.KeyAllRemoteConfig, config.put("WeeklyGameLimit", 3).toString());
            start(main);
            // Each of the first two lost games is followed by a new game in the same activity.
            // After the third, new game finishes the activity and opens the store.
            for (int played = 1; played < 3; played++) {
                answer(false);
                click(dialog(), R.id.btnDialogGameOverNewGame);
                assertFalse(game.isFinishing());
            }
            answer(false);
            click(dialog(), R.id.btnDialogGameOverNewGame);
            assertTrue(game.isFinishing());
            nextStarted(StoreActivity.class);
            ((ViewGroup) main.findViewById(R.id.lnButtons)).getChildAt(0).performClick();
            // Starting again from the main screen gives a GameActivity that is already finishing
            // right after create, and the store opens again.
            assertTrue(Robolectric.buildActivity(GameActivity.class, nextStarted(GameActivity.class)).create().get().isFinishing());
            nextStarted(StoreActivity.class);
        } finally {
            ConfigHelper.WeeklyGameLimit = limit;
        }
    }
}
