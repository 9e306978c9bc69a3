// Stand-in for the bokecc (CC video) SDK's download listener (implemented by the download service).
package com.bokecc.sdk.mobile.download;

import com.bokecc.sdk.mobile.exception.DreamwinException;

public interface DownloadListener {
    /** start bytes of end are in the file; end is 0 when the length is unknown. */
    void handleProcess(long start, long end, String videoId);

    void handleException(DreamwinException e, int status);

    void handleStatus(String videoId, int status);

    void handleCancel(String videoId);
}
