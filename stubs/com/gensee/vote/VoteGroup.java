// Stand-in for the gensee live-class SDK's vote (a title and its questions). Votes come only from
// a joined room, which there is none of here.
package com.gensee.vote;

import java.util.List;

public class VoteGroup {
    private String m_strText;
    private List<VoteQuestion> m_questions;

    public String getM_strText() {
        return m_strText;
    }

    public List<VoteQuestion> getM_questions() {
        return m_questions;
    }
}
