// Stand-in for the gensee live-class SDK's vote and answer-card callback. No room is joined here,
// so nothing calls it.
package com.gensee.callback;

import com.gensee.card.Card;
import com.gensee.vote.VoteGroup;

public interface IVoteCallBack {
    void onVoteJoinConfirm(boolean ok);

    void onVoteAdd(VoteGroup group);

    void onVoteDel(VoteGroup group);

    void onVotePublish(VoteGroup group);

    void onVotePublishResult(VoteGroup group);

    void onVoteSubmit(VoteGroup group);

    void onVoteDeadline(VoteGroup group);

    void onVotePostUrl(String url, long id);

    void onCardPublish(Card card);

    void onCardResultPublish(int id, int total, int[] choices, int[] counts);

    void onCardSubmit(long userId, int[] choices);

    void onCardEnd();
}
