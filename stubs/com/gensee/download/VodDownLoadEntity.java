// Stand-in for the gensee SDK's download list entry.
package com.gensee.download;

public class VodDownLoadEntity {
    private final String mDownLoadId;
    private int mStatus;

    VodDownLoadEntity(String downLoadId) {
        mDownLoadId = downLoadId;
    }

    public String getDownLoadId() {
        return mDownLoadId;
    }

    /** A VodDownLoadStatus value. */
    public int getnStatus() {
        return mStatus;
    }

    void setnStatus(VodDownLoadStatus status) {
        mStatus = status.getStatus();
    }

    /** Title of the recorded class; only its vendor site knows it. */
    public String getVodSubject() {
        return null;
    }

    /** Percent fetched; nothing is fetched here. */
    public int getnPercent() {
        return 0;
    }

    /** Length in bytes; only its vendor site knows it. */
    public long getnLength() {
        return 0;
    }
}
