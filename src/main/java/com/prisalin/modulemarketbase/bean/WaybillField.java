/*
 * Holds one recognised waybill number with its time and score, and orders results newest first.
 * Score and timestamp have setters, but changing either while the object sits in a sorted
 * collection breaks that collection's order.
 */
package com.prisalin.modulemarketbase.bean;

/**
 * 功能描述：运单号识别结果
 */
public class WaybillField implements Comparable<WaybillField>
{
    private long timestamp;
    private String content;
    private float score;

    public WaybillField(long timestamp, String content, float score)
    {
        this.timestamp = timestamp;
        this.content = content;
        this.score = score;
    }

    public String getContent()
    {
        return content;
    }

    public float getScore()
    {
        return score;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setScore(float score)
    {
        this.score = score;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * Same order as ResultField: newer results first; equal timestamps compare equal only when
     * content and score match.
     */
    @Override
    public int compareTo(WaybillField another)
    {
        long interval = this.getTimestamp() - another.getTimestamp();
        if (interval > 0)
        {
            // A larger timestamp sorts first: this at 200 and another at 100 give an interval of
            // 100, so the result is -1.
            return -1;
        } else if (interval < 0)
        {
            return 1;
        } else if (this.getContent().equals(another.getContent()) && this.score == another.score)
        {
            return 0;
        } else
        {
            // Same-time results with different content or score still get a non-zero order, so a
            // sorted set keeps both; content must be non-null here and in the equals check above.
            int byContent = this.getContent().compareTo(another.getContent());
            return byContent != 0 ? byContent : Float.compare(this.score, another.score);
        }
    }
}
