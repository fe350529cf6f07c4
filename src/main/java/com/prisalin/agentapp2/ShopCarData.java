/*
 * Mutable holder of a byte array and several numeric fields, each filled by its own setter; size,
 * offset, code and timeout can also be read back.
 */
package com.prisalin.agentapp2;

public class ShopCarData extends AbstractDataHolder {

  public long getSize() {
    return size;
  }

  public long getOffset() {
    return offset;
  }

  public int getCode() {
    return code;
  }

  public long getTimeout() {
    return timeout;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public void setFlag(int flags) {
    this.flag = flags;
  }

  public void setTimeout(long timeout) {
    this.timeout = timeout;
  }

  public void setDeadline(long deadline) {
    this.deadline = deadline;
  }

  public void setSize(long size) {
    this.size = size;
  }

  public void setOffset(long offset) {
    this.offset = offset;
  }

  public void setLimit(long limit) {
    this.limit = limit;
  }

  public void setCount(int count) {
    this.count = count;
  }

  public void setLength(int length) {
    this.length = length;
  }

  /**
   * Keeps the caller's array reference, not a copy, so later writes to that array show through.
   */
  public void setData(byte[] data) {
    this.data = data;
  }

  
  private byte[] data;
  /**
   * Starts at -1 rather than 0 until setTimeout replaces it, so getTimeout returns -1 before then.
   */
  private long timeout = -1L;
  private long size;
  private long offset;
private long deadline;
  private int length;
  private int flag;
  private int count;

  private long limit;

  private int code;
}
