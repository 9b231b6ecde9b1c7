/*
 * Holds the user's practice history response: each GetJsonBean maps to a DTO with id, image and
 * name only, so its grid items show no difficulty or heat.
 */
package com.syvotix.spoken.pkg;

import com.syvotix.spoken.export.QuestionbanklistDTO;

import java.util.List;

class NewHistory {

    private List<GetJsonBean> GetJson;

    public List<GetJsonBean> getGetJson() {
        return GetJson;
    }

    public class GetJsonBean {
        private int QID;
        private int Status;
        private int TotalScore;
        private String LearnTime;
        private String CrsName;
        private String CrsImgUrl;

        public QuestionbanklistDTO toQuestionbankListDTO(){

            return new QuestionbanklistDTO(QID,CrsImgUrl,CrsName);
        }
    }
}
