/*
 * Holds one result: a timestamp, text content, a float score and an optional Bitmap, all
 * changeable through setters. Its natural order puts newer timestamps first, then orders equal
 * timestamps by content and then by score, so a sorted collection lists the latest results at its
 * head.
 */
package com.prisalin.modulemarketbase.bean;

import android.graphics.Bitmap;

/**
 * 功能描述：返回结果，带Bitmap
 *
 */
public class ResultField implements Comparable<ResultField>
{
    private long timestamp;
    private String content;
    private float score;
    private Bitmap bitmap;

    public ResultField(long timestamp, String content, float score, Bitmap bitmap)
    {
        this.timestamp = timestamp;
        this.content = content;
        this.score = score;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap()
    {
        return bitmap;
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

    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public void setScore(float score)
    {
        this.score = score;
    }

    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    @Override
    public String toString()
    {
        return timestamp + "," + content + "," + score;
    }

    @Override
    public int compareTo(ResultField another)
    {
        // The sign of the difference decides the order, and the larger timestamp returns -1 so it
        // sorts earlier. For example, 200 against 100 gives an interval of 100 and returns -1.
        long interval = this.getTimestamp() - another.getTimestamp();
        if (interval > 0)
        {
            return -1;
        } else if (interval < 0)
        {
            return 1;
        } else
        {
            if (this.getContent().equals(another.getContent())
                    && this.score == another.score)
            {
                return 0;
            } else
            {
                // With equal timestamps, content is compared lexicographically first and score
                // ascending second, so two entries compare as 0 only when all three values match.
                int byContent = this.getContent().compareTo(another.getContent());
                return byContent != 0 ? byContent : Float.compare(this.score, another.score);
            }
        }

    }

}
