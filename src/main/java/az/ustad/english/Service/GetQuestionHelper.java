/*
 * Loads the question bank from two raw resources, the header file and the data file named by
 * UtilHelper, into static caches that every instance shares. The header rows give each level's
 * first line and line count. GetAllEncryptQuestions uses them to sort data lines into twelve
 * per-level lists, so ReadHeader must run first. For each level, GetRandomLine chooses a line
 * whose ID is not yet recorded in DBOperations. The line is split on "#" into a Question, and its
 * options are shuffled.
 */
package az.ustad.english.Service;

import android.app.Activity;
import android.util.Log;

import az.ustad.english.Model.Question;
import az.ustad.english.Model.QuestionDataHelperRow;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GetQuestionHelper {
    //Question Files
    public List<Question> ListQuestionPackage(int count){
        ReadHeader();
        // The data cache is reread when it is null or when UtilHelper.DataFile now names a
        // different resource than the one last read.
        if(AllEncryptQuestions==null || LastReadDataFile!= UtilHelper.DataFile) {
            AllEncryptQuestions = GetAllEncryptQuestions();
        }
        List<String> sorular = ReadRandomQuestion(count);
        List<Question> questions = new ArrayList<Question>();
        if(sorular!=null) {
            for (int i = 0; i < sorular.size(); i++) {
                // Fields of a line returned by GetRandomLine: 1 is the text, 2 the answer, 3 to 5
                // the wrong options (empty ones are skipped), 6 the id, and 7, when present, the
                // image URL.
                String[] arr = sorular.get(i).split("#");
                Question question = new Question();
                question.Level = i + 1;
                question.Text = arr[1];
                question.Answer = arr[2];
                if(!arr[3].equals(""))
                    question.Options.add(arr[3]);
                if(!arr[4].equals(""))
                    question.Options.add(arr[4]);
                if(!arr[5].equals(""))
                    question.Options.add(arr[5]);
                // The answer is added after the wrong options, so it is always in the list.
                // ShuffleQuestionOptions then moves it to a random position.
                question.Options.add(question.Answer);
                question.Id = arr[6];
                if (arr.length > 7)
                    question.ImageUrl = arr[7];
                question =ShuffleQuestionOptions(question);
                questions.add(question);
            }
        }
        return  questions;
    }

    Activity activity;
    DBOperations db;
    public GetQuestionHelper(Activity activity){
        this.activity =activity;
        this.db = new DBOperations(activity);
    }
    /**
     * These caches are static, so they last across instances. A value of 0 in the Last fields
     * means no resource has been read yet.
     */
    static List<QuestionDataHelperRow> helpers =null;
    static List<List<String>> AllEncryptQuestions =null;
    static int LastReadDataFile =0;
    static  int LastReadHeaderFile=0;



    public void ReadHeader(){
        BufferedReader reader=null;
        InputStream inputStream =null;
        try{
            // The header is parsed again only when there is no cache or when UtilHelper.HeaderFile
            // has changed.
            if(helpers ==null || LastReadHeaderFile != UtilHelper.HeaderFile ) {
                helpers = new ArrayList<QuestionDataHelperRow>();
                inputStream = activity.getResources().openRawResource(UtilHelper.HeaderFile);
                Log.d("READFILE", "Header File:" + activity.getResources().getResourceName(UtilHelper.HeaderFile));
                LastReadHeaderFile = UtilHelper.HeaderFile;
                reader = new BufferedReader(new InputStreamReader(inputStream));
                String mLine = reader.readLine();
                while (mLine != null) {
                    // Each header line has the form level#start#count.
                    String[] arr = mLine.split("#");
                    QuestionDataHelperRow helper = new QuestionDataHelperRow();
                    helper.Level = Integer.parseInt(arr[0]);
                    helper.Start = Integer.parseInt(arr[1]);
                    helper.Count = Integer.parseInt(arr[2]);
                    // LastIndex holds the last line index of the level; for example Start 1 and Count
                    // 50 give 50.
                    helper.LastIndex = helper.Count + helper.Start - 1;
                    helpers.add(helper);
                    mLine = reader.readLine();
                }
                reader.close();
                inputStream.close();
            }
        }catch (IOException e){

        }
    }

    public List<String> ReadRandomQuestion(int count){
        List<String> questions =new ArrayList<String>();
            for(int i=0;i<count;i++){
                questions.add(GetRandomLine(String.valueOf(i+1),AllEncryptQuestions.get(i)));
            }
        return questions;
    }

    public List<List<String>> GetAllEncryptQuestions() {
        BufferedReader reader=null;
        InputStream inputStream =null;
        List<List<String>> questions =null;
        try {
            questions = new ArrayList<List<String>>();
            inputStream = activity.getResources().openRawResource(UtilHelper.DataFile);
            Log.d("READFILE", "Data File:" + activity.getResources().getResourceName(UtilHelper.DataFile));
            LastReadDataFile = UtilHelper.DataFile;
            reader = new BufferedReader(new InputStreamReader(inputStream));
            // do reading, usually loop until end of file reading
            String mLine = reader.readLine();
            int index=0;
            int startindex=1;
            int lastindex= helpers.get(0).LastIndex;
            // Twelve lists are created whatever the number of header rows, and get(level-1)
            // elsewhere depends on that.
            for(int i=0;i<12;i++){
                questions.add(new ArrayList<String>());
            }
            while (mLine != null) {
                if(lastindex>index) {
                    questions.get(startindex - 1).add(mLine);
                }
                if(lastindex==index){
                    startindex++;
                    lastindex= helpers.get(startindex-1).LastIndex;
                }
                index++;
                mLine = reader.readLine();
            }
            reader.close();
            inputStream.close();
        } catch (IOException e) {
            // A read failure returns null, so ListQuestionPackage tries to load again on its next
            // call.
            questions = null;
        }
        return questions;
    }

    /**
     * Shuffles the cached level list in place, then returns the first line whose field 6 is not
     * among the answered IDs. For example, with 3 lines whose IDs are all answered, the level's
     * answered rows are deleted and the first line of the shuffled list is returned.
     */
    public String GetRandomLine(String level, List<String> list){
        String line= null;
        List<String> answeredquestions = db.getAnsweredQuestionGuidByLevel(level);
        Collections.shuffle(list, new Random(System.nanoTime()));
        for(int i=0;i<list.size();i++){
            line =UtilHelper.DESDecrypt(list.get(i));
            String id = line.split("#")[6];
            if(!answeredquestions.contains(id)){
                break;
            }else{
                line=null;
            }
        }
        if(line==null){
            try {
                db.deleteAnsweredQuestionByLevel(level);
            }catch (Exception e){
                Log.e("deleteAnswered",e.toString());
            }
            line= UtilHelper.DESDecrypt(list.get(0));
        }
        return line;

    }

    public Question GetRandomQuestion(int level) {
        // level is 1-based: level 1 reads list 0.
        List<String> levelQuestions =AllEncryptQuestions.get(level-1);
        String[] arr = GetRandomLine(String.valueOf(level),levelQuestions).split("#");
        Question question = new Question();
        question.Level = level;
        question.Text = arr[1];
        question.Answer = arr[2];
        if(!arr[3].equals(""))
            question.Options.add(arr[3]);
        if(!arr[4].equals(""))
            question.Options.add(arr[4]);
        if(!arr[5].equals(""))
            question.Options.add(arr[5]);
        question.Options.add(question.Answer);
        question.Id = arr[6];
        if (arr.length > 7)
            question.ImageUrl = arr[7];
        return ShuffleQuestionOptions(question);
    }


    /**
     * Copies the options into a new list, shuffles the copy with a nanoTime seed and puts it back
     * on the question.
     */
    private Question ShuffleQuestionOptions(Question question) {
        List<String> options = new ArrayList<String>();
        for(int i=0;i<question.Options.size();i++){
            options.add(question.Options.get(i));
        }
        Collections.shuffle(options, new Random(System.nanoTime()));
        question.Options = options;
        return question;
    }
}
