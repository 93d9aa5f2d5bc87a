/*
 * Mutable record of one package's usage, pairing a total time with the start and stop stamps of a
 * period and a date string, read and written through getters and setters.
 */
package com.belrito.market.bean;

public class UsageStatsInfo {

  /**
   * The Long fields are boxed, so any may be null after the no-argument constructor, and a caller
   * that unboxes such a getter result gets a NullPointerException.
   */
  private Long id;
  private String packageName;
  private Long totalTime;
  private Long startStamp; // 使用时间段的开始时间戳
  private Long stopStamp; // 使用时间段的结束时间戳
  private String useDate;

    public UsageStatsInfo (Long id,String packageName, Long totalTime, Long startStamp, Long stopStamp, String useDate) {
        this.id = id;
        this.packageName = packageName;
        this.totalTime = totalTime;
        this.startStamp = startStamp;
        this.stopStamp = stopStamp;
        this.useDate = useDate;
    }

    /**
     * Leaves every field null for later setter calls.
     */
    public UsageStatsInfo(){

    }

  public String getPackageName() {return packageName;}

  public void setPackageName(String packageName) {this.packageName = packageName;}

  public Long getTotalTime() {return totalTime;}

  public void setTotalTime(Long totalTime) {this.totalTime = totalTime;}

  public Long getStopStamp() {return stopStamp;}

  public void setStopStamp(Long stopStamp) {this.stopStamp = stopStamp;}

  public Long getStartStamp() {return startStamp;}

  public void setStartStamp(Long startStamp) {this.startStamp = startStamp;}
    
  public String getUseDate() { return this.useDate; }

  public void setUseDate(String useDate) { this.useDate = useDate; }

  public Long getId() {return id;}

  public void setId(Long id) {this.id = id;}
}
