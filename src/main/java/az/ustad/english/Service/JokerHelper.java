/*
 * Produces the lifeline hints for a Question: audience percentages, options to remove and a
 * simulated phone answer. The constructor loads the responder names and answer patterns from
 * string resources named by index. The count of each kind comes from its own count resource.
 */
package az.ustad.english.Service;

import android.app.Activity;
import android.text.Html;

import az.ustad.english.Model.Question;
import az.ustad.english.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class JokerHelper {
    final List<String> PhoneResponders;
    final List<String> PhoneAnswersPattern;
     Activity activity;
    public JokerHelper(Activity activity) {
        PhoneResponders= new ArrayList<String>();
        PhoneAnswersPattern = new ArrayList<String>();
        this.activity=activity;
        initialize();
    }

    private void initialize(){
        // Looks up responder1 to responderN by name, so every index up to the count needs a
        // matching string resource.
        int responderCount = Integer.parseInt(activity.getString(R.string.responder_count));
        for(int i=1;i<=responderCount;i++){
            String resourceName = "responder" + String.valueOf(i);
            int ResId = activity.getResources().getIdentifier(resourceName, "string", activity.getPackageName());
            PhoneResponders.add(activity.getString(ResId));
        }
        int answerpatternCount = Integer.parseInt(activity.getString(R.string.answerpattern_count));
        for(int i=1;i<=answerpatternCount;i++) {
            String resourceName2 = "answerpattern" + String.valueOf(i);
            int ResId2 = activity.getResources().getIdentifier(resourceName2, "string", activity.getPackageName());
            PhoneAnswersPattern.add(activity.getString(ResId2));
        }
    }


    /**
     * Gives the correct option 50 to 69 and each other option 0 to 9, for every option except the
     * last. The last option gets 100 minus the sum, so the total is 100. For example, with values
     * 3, 60 and 7, the fourth option gets 30.
     */
    public List<Integer> SeyirciOranlar(Question question){
        Random random = new Random();
        List<Integer> list =new ArrayList<>();
        for(int i=0;i<question.Options.size()-1;i++){
            if(question.Options.get(i).equals(question.Answer))
                list.add(random.nextInt(20)+50);
            else
                list.add(random.nextInt(10));
        }
        list.add(100-SumList(list));
        return  list;
    }

    /**
     * Returns the options to remove. That is half of them when there are 4 or more options, and 1
     * otherwise. The answer is taken out of a shuffled copy with HTML removed, and the first
     * number entries of what remains are returned. With 4 options this gives 2 wrong ones.
     */
    public List<String> YariYariya(Question question){
        int number=1;
        if(question.Options.size()>=4){
            number = question.Options.size()/2;
        }
        List<String> options = new ArrayList<>();

        for(int i=0;i<question.Options.size();i++) {
            options.add(Html.fromHtml(question.Options.get(i)).toString());
        }
        Collections.shuffle(options, new Random(System.nanoTime()));

        for(int i=0;i<options.size();i++) {
            if(options.get(i).equals(Html.fromHtml(question.Answer).toString())){
                options.remove(i);
                break;
            }
        }
        // subList returns a view of the local options list rather than a separate copy.
        return options.subList(0,number);
    }

    public String TelefonCevap(Question question){
        Random random = new Random();
        // Chooses one answer pattern at random and puts the quoted answer in place of %s. The
        // responder is chosen separately, and the text is returned as "responder:" followed by a
        // new line and the answer.
        String cevap = PhoneAnswersPattern.get((random.nextInt(PhoneAnswersPattern.size())));
        cevap =cevap.replace("%s","\""+question.Answer+"\"");
        String responder= PhoneResponders.get(random.nextInt(PhoneResponders.size()));
        return responder+":\n"+cevap;

    }

    private int SumList(List<Integer> list){
        int sum =0;
        for(int i=0;i<list.size();i++){
            sum+=list.get(i);
        }
        return sum;
    }
}
