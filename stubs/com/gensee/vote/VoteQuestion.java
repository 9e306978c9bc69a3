// Stand-in for the gensee live-class SDK's vote question; its type is "single", "multi" or "text".
package com.gensee.vote;

import java.util.List;

public class VoteQuestion {
    private String m_strText;
    private String m_strType;
    private List<VoteAnswer> m_answers;
    private int mUsersSize;

    public String getM_strText() {
        return m_strText;
    }

    public String getM_strType() {
        return m_strType;
    }

    public List<VoteAnswer> getM_answers() {
        return m_answers;
    }

    /** Number of users who answered the question. */
    public int getUsersSize() {
        return mUsersSize;
    }
}
