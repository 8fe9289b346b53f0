/*
 * Serializable per-request transfer record kept by ReliabilityLogger. The request id and
 * connection name are fixed, while status, retry count, byte counts and response time are updated
 * in place as the transfer goes on.
 */
package com.facebook.flash.analytics;

import com.facebook.flash.common.Channel2;

public final class TransferStats extends TransferRecord {

  public final String requestId;
  public final String connectionName;
  public long totalBytes;
  public long startTime;
  public int retryCount = 0;
  public long responseTime = -1;
  public long downloadBytes;
  /**
   * Starts at -1, which equals TransferStatus.NOT_STARTED.
   */
  public int status = -1;

  public TransferStats(String requestId, Channel2 channel, long uploadStartTime) {
    this.requestId = requestId;
    this.connectionName = channel.channelName;
    this.startTime = uploadStartTime;
  }

  @Override
  public long getStartTime() {
    return startTime;
  }

  @Override
  public void setResponseTime(long ms) {
    responseTime = ms;
  }

  @Override
  public boolean isTerminal() {
    return status == TransferStatus.FAILED || status == TransferStatus.SUCCEEDED
        || status == TransferStatus.ABORTED;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("id=").append(requestId);
    sb.append(",cn=").append(connectionName);
    sb.append(",tb=").append(totalBytes);
    sb.append(",dt=").append(startTime);
    sb.append(",ry=").append(retryCount);
    sb.append(",rt=").append(responseTime);
    sb.append(",db=").append(downloadBytes);
    sb.append(",st=").append(status);
    return sb.toString();
  }
}
