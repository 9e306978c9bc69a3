// Stand-in for the gensee live-class SDK's vote answer; the vote dialog marks the user's choice on it.
package com.gensee.vote;

public class VoteAnswer {
    private String m_strText;
    private boolean m_bChoose;
    private boolean m_bCorrect;
    private int mUsersSize;

    public String getM_strText() {
        return m_strText;
    }

    public boolean isM_bChoose() {
        return m_bChoose;
    }

    public void setM_bChoose(boolean choose) {
        m_bChoose = choose;
    }

    public boolean isM_bCorrect() {
        return m_bCorrect;
    }

    /** Number of users who chose this answer. */
    public int getUsersSize() {
        return mUsersSize;
    }
}
