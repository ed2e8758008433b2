/*
 * Downloads one HLS resource over HTTP into memory, making up to three attempts, and hands the
 * bytes to a StreamCallback when one is set. readHlsData opens a GET connection through
 * HttpConnector and accepts only a 200 or 206 response whose declared length is between 1 and
 * 262144 bytes. It reads the body in 1 KB chunks and returns either the callback's result or the
 * byte count. When PlayerUtils supplies a CDN config, each attempt fills a DownloadStats record
 * with connect time, headers, range, size, speed and an error type, and attempts that end in an
 * exception are reported through PlayerUtils.reportStats. If no attempt returns, the method
 * returns -1.
 */
package com.ximalaya.ting.android.player;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.xdcs.CdnConfigModel;
import com.ximalaya.ting.android.player.cdn.DownloadStats;
import com.ximalaya.ting.android.player.cdn.PlayerUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.UUID;

public class HlsDownloadThread {
    /**
     * Starts as the constructor's URL and is replaced on each attempt by whatever the one-element
     * array holds after HttpConnector.openConnection, so later attempts and the stats use that
     * value.
     */
    private String playUrl;
    /**
     * Connect-time limit in seconds, set from the CDN config in the finally block when netType is
     * 0 or 1; it is multiplied by 1000 before being compared with a time in milliseconds.
     */
    long connectedTimeThreshold;
    /**
     * Download-speed limit in KB/s, set alongside connectedTimeThreshold and compared with the
     * measured downloadSpeed.
     */
    long downloadSpeedThreshold;
    /**
     * Optional receiver of the downloaded bytes; when null the body is read and counted but not
     * buffered.
     */
    private StreamCallback callback;

    public HlsDownloadThread(String playUrl, StreamCallback callback) {
        this.playUrl = playUrl;
        this.callback = callback;
    }

    /**
     * Returns callback.getResult() after the first successful read when a callback is set, the
     * number of bytes read when none is set, or -1 when all three attempts fail. A null connection
     * or an unacceptable content length moves on to the next attempt without a report. An
     * exception also moves on, but is reported. Statistics are gathered only when getCdnConfig
     * returns non-null.
     */
    public int readHlsData() {
        CdnConfigModel cdnConfig = PlayerUtils.getCdnConfig();
        // A null config turns off all statistics; the finally block can also set this to true for
        // netType -1, which stops stats for the remaining attempts of this call.
        boolean skipStats = cdnConfig == null;
        // The post-decrement in the loop test runs the body with 3, 2 and 1 remaining, so there
        // are exactly three attempts.
        int retryTimes = 3;
        // Becomes true once an attempt ended in an exception; the slowness checks are skipped from then on
        boolean hasRequest = false;
        long connetedTime = 0;
        long downloadStart = 0;
        float downloadSpeed = 0.0f;
        // One id for the whole call, so the stats of every attempt made here carry the same
        // request id.
        String requestId = UUID.randomUUID().toString();
        DownloadStats downloadStats = null;
        int readlen = 0;
        while (retryTimes-- > 0) {
            long readDataStart = System.currentTimeMillis();
            Logger.log(XMediaplayerJNI.TAG, (Object) ("DownloadThread hls readData start:" + readDataStart));
            Logger.log(XMediaplayerJNI.TAG, (Object) ("DownloadThread hls readData mCurrentDownloadUrl:" + this.playUrl));
            if (!skipStats) {
                // A fresh record per attempt keeps one attempt's error type, timings and result
                // out of the next.
                downloadStats = new DownloadStats();
            }
            InputStream in = null;
            ByteArrayOutputStream bo = null;
            HttpURLConnection httpConn = null;
            try {
                String hostname;
                Logger.log(XMediaplayerJNI.TAG, (Object) ("HlsDownloadThread mPlayUrl:" + this.playUrl));
                // The one-element array lets openConnection hand back a URL, which is copied into
                // playUrl right after the call.
                String[] urlArr = new String[]{this.playUrl};
                if (TextUtils.isEmpty(this.playUrl)) {
                    hostname = "";
                } else {
                    // The host is taken from the URL before openConnection runs. An empty URL
                    // gives an empty host, and such attempts are never reported because the report
                    // check needs a non-empty host.
                    hostname = Uri.parse(this.playUrl).getHost();
                }
                httpConn = HttpConnector.openConnection(urlArr, null, 4, false, "GET");
                this.playUrl = urlArr[0];
                // A null connection skips to the next attempt; the finally block still runs, but
                // nothing is reported.
                if (httpConn == null) {
                    continue;
                }
                if (downloadStats != null) {
                    // This is the time until the connection object exists. It is measured again
                    // after getResponseCode, and that second value, which includes the wait for
                    // the status line, overwrites this one.
                    connetedTime = System.currentTimeMillis() - readDataStart;
                    downloadStats.setConnectedTime(PlayerUtils.formatNumber((float) connetedTime, false));
                    downloadStats.setUrl(this.playUrl);
                    downloadStats.setUrlInfo(PlayerUtils.getUrlInfo(this.playUrl));
                    downloadStats.setHost(hostname);
                    downloadStats.setType("play_hls");
                    downloadStats.setViaInfo(httpConn.getHeaderField("via"));
                    downloadStats.setRequestId(requestId);
                }
                int responseCode = httpConn.getResponseCode();
                if (downloadStats != null) {
                    connetedTime = System.currentTimeMillis() - readDataStart;
                    downloadStats.setConnectedTime(PlayerUtils.formatNumber(connetedTime, false));
                    downloadStats.setViaInfo(httpConn.getHeaderField("via"));
                    downloadStats.setStatusCode("" + responseCode);
                }
                // Example: "bytes 0-1023/4096" splits on '/' into "bytes 0-1023" and "4096"; the
                // first part splits on a space, so rangeStart becomes "0-1023" and rangeEnd
                // becomes "4096". A header without '/' or without a space leaves the missing piece
                // empty.
                String rangeStr = httpConn.getHeaderField("Content-Range");
                if (!TextUtils.isEmpty(rangeStr)) {
                    String[] strs = rangeStr.split("/");
                    String start = "";
                    String end = "";
                    if (strs.length >= 2) {
                        if (!TextUtils.isEmpty(strs[0])) {
                            String[] as = strs[0].split(" ");
                            if (as.length >= 2) {
                                start = as[1];
                            }
                        }
                        if (!TextUtils.isEmpty(strs[1])) {
                            end = strs[1];
                        }
                    }
                    if (downloadStats != null) {
                        downloadStats.setRangeStart(start);
                        downloadStats.setRangeEnd(end);
                    }
                }
                // Any other status reaches the throw at the end of the try block, so it is
                // recorded as cdn_io_exception and the next attempt runs.
                if (responseCode == 200 || responseCode == 206) {
                    int contentLength = httpConn.getContentLength();
                    if (downloadStats != null) {
                        downloadStats.setContentLength((long) contentLength);
                    }
                    // 1048576/4 is 262144 bytes (256 KiB). An unknown length (-1), zero, or
                    // anything larger skips to the next attempt without reading the body.
                    if (contentLength <= 0 || contentLength > 1048576/4) {
                        Logger.log(XMediaplayerJNI.TAG, (Object) ("HlsDownloadThread fail contentLength:" + contentLength));
                        continue;
                    }
                    // Download timing starts after the headers, so downloadTime does not include
                    // the connect time.
                    downloadStart = System.currentTimeMillis();
                    in = httpConn.getInputStream();
                    Logger.log(XMediaplayerJNI.TAG, (Object) "HlsDownloadThread 0");
                    if (this.callback != null) {
                        // The body is buffered only when a callback is there to receive it;
                        // otherwise the bytes are just counted.
                        bo = new ByteArrayOutputStream();
                    }
                    byte[] data = new byte[1024];
                    readlen = 0;
                    int readLen;
                    // readLen is the size of the current chunk and readlen the running total; a
                    // normal loop exit always leaves readLen at -1.
                    while ((readLen = in.read(data)) != -1) {
                        readlen += readLen;
                        if (bo != null) {
                            bo.write(data, 0, readLen);
                        }
                    }
                    if (downloadStats != null) {
                        // So success means at least one byte was read and the stream reached its
                        // end; an empty body is recorded as failed.
                        if (readlen > 0 && readLen == -1) {
                            downloadStats.setResult("success");
                        } else {
                            downloadStats.setResult("failed");
                        }
                        long downloadTime = System.currentTimeMillis() - downloadStart;
                        if (downloadTime != 0) {
                            // Speed in KB/s: for example, 204800 bytes in 400 ms gives 200 / 0.4 =
                            // 500 KB/s. A download measured at 0 ms leaves downloadSpeed
                            // unchanged.
                            downloadSpeed = ((((float) readlen) + 0.0f) / 1024.0f) / ((downloadTime + 0.0f) / 1000.0f);
                        }
                        downloadStats.setDownloadSize("" + readlen);
                        downloadStats.setDownloadTime("" + downloadTime);
                        downloadStats.setDownloadSpeed("" + PlayerUtils.formatNumber(downloadSpeed, true));
                    }
                    // With a callback, the method returns whatever getResult reports after onData;
                    // without one, it returns the byte count. Both returns run the finally block
                    // but skip the reporting after it.
                    if (bo != null && this.callback != null) {
                        this.callback.onData(bo.toByteArray());
                        int ret = this.callback.getResult();
                        return ret;
                    }
                    return readlen;
                }
                Logger.log(XMediaplayerJNI.TAG, (Object) ("HlsDownloadThread fail responseCode:" + responseCode));
                throw new IOException("HlsDownloadThread fail responseCode:" + responseCode);
            } catch (MalformedURLException e5) {
                hasRequest = true;
                if (!skipStats && downloadStats != null) {
                    if (downloadStats.getConnectedTime() <= 0.0f) {
                        connetedTime = System.currentTimeMillis() - readDataStart;
                        downloadStats.setConnectedTime(PlayerUtils.formatNumber(connetedTime, false));
                    }
                    downloadStats.setErrorType("cdn_connect_fail ");
                    downloadStats.setErrorDetail(PlayerUtils.getExceptionInfo(e5));
                    downloadStats.setDownloadSpeed("0.0");
                    downloadStats.setDownloadSize("0");
                    downloadStats.setDownloadTime("0");
                    downloadStats.setResult("failed");
                }
                Logger.log(XMediaplayerJNI.TAG, (Object) ("HlsDownloadThread MalformedURLException:" + e5.toString()));
            } catch (SocketTimeoutException e14) {
                hasRequest = true;
                if (!skipStats && downloadStats != null) {
                    downloadStats.setDownloadSpeed("0.0");
                    if (downloadStats.getConnectedTime() <= 0.0f) {
                        connetedTime = System.currentTimeMillis() - readDataStart;
                        downloadStats.setConnectedTime(PlayerUtils.formatNumber(connetedTime, false));
                    }
                    // An empty message gives cdn_socket_timeout, with the exception text put
                    // before the detail; any other message gives cdn_connect_timeout.
                    if (TextUtils.isEmpty(e14.getMessage())) {
                        downloadStats.setErrorType("cdn_socket_timeout");
                        downloadStats.setErrorDetail(e14.toString() + PlayerUtils.getExceptionInfo(e14));
                    } else {
                        downloadStats.setErrorType("cdn_connect_timeout");
                        downloadStats.setErrorDetail(PlayerUtils.getExceptionInfo(e14));
                    }
                    downloadStats.setDownloadSize("0");
                    downloadStats.setDownloadTime("0");
                    downloadStats.setResult("failed");
                    downloadStats.setTimeout(true);
                }
            } catch (UnknownHostException e25) {
                hasRequest = true;
                if (!skipStats && downloadStats != null) {
                    if (downloadStats.getConnectedTime() <= 0.0f) {
                        connetedTime = System.currentTimeMillis() - readDataStart;
                        downloadStats.setConnectedTime(PlayerUtils.formatNumber(connetedTime, false));
                    }
                    downloadStats.setErrorType("dns_fail");
                    downloadStats.setErrorDetail(PlayerUtils.getExceptionInfo(e25));
                    downloadStats.setDownloadSpeed("0.0");
                    downloadStats.setDownloadSize("0");
                    downloadStats.setDownloadTime("0");
                    downloadStats.setResult("failed");
                }
            } catch (IllegalArgumentException e36) {
                hasRequest = true;
                if (!skipStats && downloadStats != null) {
                    if (downloadStats.getConnectedTime() <= 0.0f) {
                        connetedTime = System.currentTimeMillis() - readDataStart;
                        downloadStats.setConnectedTime(PlayerUtils.formatNumber(connetedTime, false));
                    }
                    downloadStats.setErrorType("dns_fail");
                    downloadStats.setErrorDetail(PlayerUtils.getExceptionInfo(e36));
                    downloadStats.setDownloadSpeed("0.0");
                    downloadStats.setDownloadSize("0");
                    downloadStats.setDownloadTime("0");
                    downloadStats.setResult("failed");
                }
            } catch (FileNotFoundException e47) {
                hasRequest = true;
                if (!skipStats && downloadStats != null) {
                    if (downloadStats.getConnectedTime() <= 0.0f) {
                        connetedTime = System.currentTimeMillis() - readDataStart;
                        downloadStats.setConnectedTime(PlayerUtils.formatNumber(connetedTime, false));
                    }
                    downloadStats.setErrorType("system_exception");
                    downloadStats.setErrorDetail(PlayerUtils.getExceptionInfo(e47));
                    downloadStats.setDownloadSpeed("0.0");
                    downloadStats.setDownloadSize("0");
                    downloadStats.setDownloadTime("0");
                    downloadStats.setResult("failed");
                }
                Logger.log(XMediaplayerJNI.TAG, (Object) ("DownloadThread IOException:" + e47.toString()));
            } catch (IOException e2) {
                hasRequest = true;
                if (!skipStats && downloadStats != null) {
                    // Partial progress (bytes read so far and the time since downloadStart) is
                    // recorded only while no error type has been set for this attempt.
                    if (TextUtils.isEmpty(downloadStats.getErrorType())) {
                        long downloadTime = System.currentTimeMillis() - downloadStart;
                        if (downloadTime != 0) {
                            downloadSpeed = ((((float) readlen) + 0.0f) / 1024.0f) / ((downloadTime + 0.0f) / 1000.0f);
                        }
                        downloadStats.setDownloadSpeed("" + PlayerUtils.formatNumber(downloadSpeed, true));
                        downloadStats.setDownloadSize("" + readlen);
                        downloadStats.setDownloadTime("" + downloadTime);
                    }
                    if (downloadStats.getConnectedTime() <= 0.0f) {
                        connetedTime = System.currentTimeMillis() - readDataStart;
                        downloadStats.setConnectedTime(PlayerUtils.formatNumber((float) connetedTime, false));
                    }
                    String message = e2.getMessage();
                    // Messages containing ENOSPC or EACCES are treated as local system errors, so
                    // size and time are zeroed and the type is system_exception; all other IO
                    // errors are cdn_io_exception.
                    if (message != null && (message.contains("ENOSPC") || message.contains("EACCES"))) {
                        downloadStats.setDownloadSize("0");
                        downloadStats.setDownloadTime("0");
                        downloadStats.setErrorType("system_exception");
                    } else {
                        downloadStats.setErrorType("cdn_io_exception");
                    }
                    downloadStats.setErrorDetail(PlayerUtils.getExceptionInfo(e2));
                    downloadStats.setResult("failed");
                }
                Logger.log(XMediaplayerJNI.TAG, (Object) ("HlsDownloadThread IOException:" + e2.toString()));
            } catch (Throwable th) {
                hasRequest = true;
                if (!skipStats && downloadStats != null) {
                    if (TextUtils.isEmpty(downloadStats.getErrorType())) {
                        long downloadTime = System.currentTimeMillis() - downloadStart;
                        if (downloadTime != 0) {
                            downloadSpeed = ((((float) readlen) + 0.0f) / 1024.0f) / ((downloadTime + 0.0f) / 1000.0f);
                        }
                        downloadStats.setDownloadSpeed("" + PlayerUtils.formatNumber(downloadSpeed, true));
                        downloadStats.setDownloadSize("" + readlen);
                        downloadStats.setDownloadTime("" + downloadTime);
                    }
                    if (downloadStats.getConnectedTime() <= 0.0f) {
                        connetedTime = System.currentTimeMillis() - readDataStart;
                        downloadStats.setConnectedTime(PlayerUtils.formatNumber(connetedTime, false));
                    }
                    downloadStats.setDownloadSize("failed");
                    downloadStats.setErrorType("cdn_unknown_exception");
                    downloadStats.setErrorDetail(PlayerUtils.getExceptionInfo(th));
                }
            } finally {
                // Runs after every attempt, including the continue and return paths. It normalises
                // empty via and status fields, stamps the end time and sets any result that does
                // not contain "success" to failed.
                if (!skipStats && downloadStats != null) {
                    if (TextUtils.isEmpty(downloadStats.getViaInfo())) {
                        downloadStats.setViaInfo(null);
                    }
                    if (TextUtils.isEmpty(downloadStats.getStatusCode())) {
                        downloadStats.setStatusCode("");
                    }
                    downloadStats.setEndTime(System.currentTimeMillis());
                    if (downloadStats.getResult() == null || !downloadStats.getResult().contains("success")) {
                        downloadStats.setResult("failed");
                    }
                    // The slowness checks apply only to attempts that ended without an exception.
                    // netType -1 turns off stats for the rest of this call, 0 uses the primary
                    // thresholds and 1 the secondary ones; any other value applies no check.
                    if (!hasRequest) {
                        int cdnNetTag = cdnConfig.getNetType();
                        if (cdnNetTag == -1) {
                            skipStats = true;
                        } else if (cdnNetTag == 0) {
                            this.connectedTimeThreshold = cdnConfig.getPrimaryConnectedTimeThreshold();
                            this.downloadSpeedThreshold = cdnConfig.getPrimaryDownloadSpeedThreshold();
                            // Thresholds are in seconds and connetedTime is in milliseconds. With
                            // a threshold of 3, a 3500 ms connect exceeds 3000 and is marked too
                            // slow. The speed check runs only when the connect check passes.
                            if (connetedTime > this.connectedTimeThreshold * 1000) {
                                downloadStats.setErrorType("cdn_connected_too_slow");
                                downloadStats.setErrorDetail("connected_time=" + PlayerUtils.formatNumber(connetedTime, false) + "s, connected_time_threshold=" + this.connectedTimeThreshold + "s");
                            } else if (this.downloadSpeedThreshold > downloadSpeed) {
                                downloadStats.setErrorType("cdn_download_too_slow");
                                downloadStats.setErrorDetail("download_speed=" + PlayerUtils.formatNumber(downloadSpeed, true) + "KB/s, download_speed_threshold=" + this.downloadSpeedThreshold + "KB/s");
                            }
                        } else if (cdnNetTag == 1) {
                            this.connectedTimeThreshold = cdnConfig.getSecondaryConnectedTimeThreshold();
                            this.downloadSpeedThreshold = cdnConfig.getSecondaryDownloadSpeedThreshold();
                            // With the connect threshold at 0, any connect time above 0 ms takes
                            // the too-slow branch, so the speed check is reached only for a 0 ms
                            // connect.
                            this.connectedTimeThreshold = 0;
                            if (connetedTime > this.connectedTimeThreshold * 1000) {
                                downloadStats.setErrorType("cdn_connected_too_slow");
                                downloadStats.setErrorDetail("connected_time=" + PlayerUtils.formatNumber(connetedTime, false) + "s, connected_time_threshold=" + this.connectedTimeThreshold + "s");
                            } else if (this.downloadSpeedThreshold > downloadSpeed) {
                                downloadStats.setErrorType("cdn_download_too_slow");
                                downloadStats.setErrorDetail("download_speed=" + PlayerUtils.formatNumber(downloadSpeed, true) + "KB/s, download_speed_threshold=" + this.downloadSpeedThreshold + "KB/s");
                            }
                        }
                    }
                }
                // Cleanup runs for every attempt. Close errors are swallowed so that an exception
                // here cannot replace the attempt's return value or its recorded outcome.
                if (httpConn != null) {
                    httpConn.disconnect();
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
                if (bo != null) {
                    try {
                        bo.close();
                    } catch (IOException e) {
                    }
                }
                Logger.log(XMediaplayerJNI.TAG, (Object) ("DownloadThread hls readData end:" + (System.currentTimeMillis() - readDataStart)));
            }
            // Only attempts that ended in an exception get here and are reported
            if (downloadStats != null && !skipStats && !TextUtils.isEmpty(downloadStats.getUrl()) && !TextUtils.isEmpty(downloadStats.getHost())) {
                PlayerUtils.reportStats(downloadStats, cdnConfig);
            }
        }
        // Reached only after all three attempts have ended without a return.
        return -1;
    }
}
