/*
 * Scores quiz answers through chains of LiveData: setters post into MutableLiveData inputs, and
 * MediatorLiveData outputs re-emit them, some only when the value changes. An answer is judged
 * against the subject held by subjectCell, which gives -1, 0 or 1 on checkAns and an AnswerRecord
 * on sumBean, then on sumBeanCall. bfSubject either forwards a next subject or sets start to
 * "new", which joins time and count in check. Mediator sources run only while their mediator has
 * an active observer, so each output must be observed for its chain to work.
 */
package com.velroren.pyb.model;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velroren.pyb.gson.AnswerRecord;
import com.velroren.pyb.gson.PybSubjectBean;

public class SumModel extends ViewModel {

    private MutableLiveData<String> start = new MutableLiveData<>();
    private MutableLiveData<String> time = new MutableLiveData<>();
    private MutableLiveData<String> count = new MutableLiveData<>();
    private MutableLiveData<String> ans = new MutableLiveData<>();
    private MutableLiveData<PybSubjectBean> subject = new MutableLiveData<>();
    //题目汇总
    private MediatorLiveData<PybSubjectBean> subjectCell = new MediatorLiveData<>();
    private MediatorLiveData<String> check = new MediatorLiveData<>();
    private MutableLiveData<Integer> countDown = new MutableLiveData<>();
    private MediatorLiveData<Integer> countDownCall = new MediatorLiveData<>();
    private MutableLiveData<PybSubjectBean> bfSubject = new MutableLiveData<>();
    private MediatorLiveData<PybSubjectBean> bfSubjectCall = new MediatorLiveData<>();
    private MediatorLiveData<Integer> checkAns = new MediatorLiveData<>();
    private MutableLiveData<AnswerRecord> sumBean = new MutableLiveData<>();
    private MediatorLiveData<AnswerRecord> sumBeanCall = new MediatorLiveData<>();

    public SumModel() {
        // start is forwarded only when it differs from check's current value; time and count are
        // forwarded every time. Sources run on the main thread: setValue hands each one on, where a
        // postValue not yet delivered would be replaced by the next.
        check.addSource(start, s->{if (!s.equals(check.getValue())){check.setValue(s);}});
        check.addSource(time, s-> check.setValue(s));
        check.addSource(count, s-> check.setValue(s));

        // subjectCell receives the subject through a second postValue, so it takes the new value
        // one main-thread turn after subject does. A subject must therefore reach subjectCell
        // before the answer meant for it arrives.
        subjectCell.addSource(subject, subjectCell::postValue);

        // Judging needs a current subject: while subjectCell is empty, an answer is dropped and
        // neither checkAns nor sumBean changes.
        checkAns.addSource(ans, s->{

            PybSubjectBean bean = subjectCell.getValue();

            if(bean!=null){

                int isTrueAns;
                // The literal "超时" scores -1 without looking at the stored answer. Any other text
                // scores 1 on an equals match with bean.getAnswer() and 0 otherwise.
                if (s.equals("超时")){

                    isTrueAns =  -1;
                    checkAns.postValue(-1);

                }else{

                    if (bean!=null){
                        if(bean.getAnswer().equals(s)){
                            checkAns.postValue(1);
                            isTrueAns = 1;
                        }else {
                            checkAns.postValue(0);
                            isTrueAns = 0;
                        }
                    }else {
                      checkAns.postValue(0);
                      isTrueAns = 0;
                    }
                }

                // The record carries the question, the correct answer, the submitted text and the
                // same score posted to checkAns. setValue delivers it to sumBean at once, because
                // this callback runs on the main thread.
                AnswerRecord answerRecord = new AnswerRecord(bean.getQuestion(), bean.getAnswer(), s, isTrueAns);
                sumBean.setValue(answerRecord);
            }
        });

        //在变换题目之前判断当前subject是否存在，如果存在则进行赋值
        bfSubjectCall.addSource(bfSubject, subjectBean -> {
            PybSubjectBean pybSubjectBean = subjectCell.getValue();
            // A held subject that differs from the incoming one lets it through for the observer
            // to act on. When no subject is held yet, or it is the same one, start becomes "new",
            // which then reaches check only if check does not already read "new".
            if (pybSubjectBean!=null && !pybSubjectBean.equals(subjectBean)){
              bfSubjectCall.postValue(subjectBean);
            }else{
                start.setValue("new");
            }
        });

        countDownCall.addSource(countDown, integer -> {countDownCall.postValue(integer);});

        // sumBean is fed both by the answer handler above and by setSumBean. A record that equals
        // the last forwarded one is not re-emitted.
        sumBeanCall.addSource(sumBean, answerRecord -> {
            if(!answerRecord.equals(sumBeanCall.getValue())){
                sumBeanCall.postValue(answerRecord);
            }
        });

    }

    public LiveData<String> getCheck() {
        return check;
    }

    public MediatorLiveData<PybSubjectBean> getSubjectCell() {
        return subjectCell;
    }

    public LiveData<String> getAns() {
        return ans;
    }

    public LiveData<String> getTime() {
        return time;
    }

    public LiveData<String> getCount() {
        return count;
    }

    /**
     * Posts may come from any thread, but several posts before the main thread runs keep only the
     * last, so quick answers can collapse into one judgment.
     */
    public void setAns(String res) {
        ans.postValue(res);
    }

    public void setBfSubject(PybSubjectBean subjectBean){
        bfSubject.postValue(subjectBean);
    }

    public MediatorLiveData<PybSubjectBean> getBfSubjectCall() {
        return bfSubjectCall;
    }

    public void setCount(String res) {
        count.postValue(res);
    }

    public void setCountDown(int res){countDown.postValue(res);}

    public MediatorLiveData<Integer> getCountDownCall() {
        return countDownCall;
    }

    public MediatorLiveData<Integer> getCheckAns() {
        return checkAns;
    }

    public MediatorLiveData<AnswerRecord> getSumBeanCall() {
        return sumBeanCall;
    }

    public void setSumBean(AnswerRecord answerRecord){
        sumBean.postValue(answerRecord);
    }

    public void setStart(String str) {
        start.postValue(str);
    }

    public void setSubject(PybSubjectBean bean) {
        subject.postValue(bean);
    }

    public void setTime(String str) {
        time.postValue(str);
    }

}
