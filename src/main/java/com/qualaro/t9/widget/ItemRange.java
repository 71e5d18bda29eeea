package com.qualaro.t9.widget;

// A range of positions given by a start and a count
public class ItemRange {
    private int start;
    private int count;
    public ItemRange()
    {
        this(0, 0);
    }

    public int getStart()
    {
        return start;
    }

    public int getCount()
    {
        return count;
    }

    /**
     * getEnd is inclusive. Start 5 with count 3 gives end 7. A count of 0 gives start - 1, so
     * contains() is then always false.
     */
    public int getEnd()
    {
        return getStart() + getCount() - 1;
    }

    public ItemRange(int start, int count) {
        super();
        this.start = start;
        this.count = count;
    }

    /**
     * 判断 position 落在 start 到 end 区间内，end = start + count - 1
     */
    public boolean contains(int position) {
        return position >= getStart() && position <= getEnd();
    }
}
