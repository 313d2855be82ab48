/*
 * Pairs a question text with its answer and a boolean expand flag, each held in a mutable field
 * with plain accessors; the flag starts false until setExpand is called.
 */
package cn.com.lordatix.jinfu.bean;

public class HelperBean {

    private String answer;
    private boolean isExpand;
    private String queastion;

    public String getAnswer() {
        return answer;
    }

    public String getQueastion() {
        return queastion;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setQueastion(String queastion) {
        this.queastion = queastion;
    }
}
