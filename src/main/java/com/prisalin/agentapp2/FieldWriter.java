/*
 * Writes three integer tags supplied by a subclass to a TagTarget in the order first, second,
 * third. The state field picks which of the three, if any, is written with the new-line flag set.
 * A third tag of 0 is treated as absent and is never written.
 */
package com.prisalin.agentapp2;

public abstract class FieldWriter {
    private int state = 1;

    private boolean hasDefault = false;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public final boolean hasNoData() {
        // 没有第三个标记时始终返回 true
        if (getThirdTag() == 0) {
            return true;
        }
        // When a third tag is present, the answer is the hasDefault field, which starts false.
        return hasDefault;
    }


    private void writeThirdTag(TagTarget pz, boolean isNewLine) {
        int tag = getThirdTag();
        if (tag != 0) {
            pz.write(tag, isNewLine);
        }
    }

    private void writeSecondTag(TagTarget pz, boolean isNewLine) {
        pz.write(getSecondTag(), isNewLine);
    }

    private void writeFirstTag(TagTarget pz, boolean isNewLine) {
        pz.write(getFirstTag(), isNewLine);
    }


    public abstract int getSize();

    protected abstract int getFirstTag();

    protected abstract int getSecondTag();

    protected abstract int getThirdTag();

    /**
     * 按当前状态写入三个标记
     *
     * @param pz -
     */
    public void writeTo(TagTarget pz) {
        // State 1 writes all tags without the flag; states 2, 3 and 4 set it on the first, second
        // or third tag respectively. The initial state is 1.
        switch (state) {
            case 1:
                writeFirstTag(pz, false);
                writeSecondTag(pz, false);
                writeThirdTag(pz, false);
                break;
            case 2:
                writeFirstTag(pz, true);
                writeSecondTag(pz, false);
                writeThirdTag(pz, false);
                break;
            case 3:
                writeFirstTag(pz, false);
                writeSecondTag(pz, true);
                writeThirdTag(pz, false);
                break;
            case 4:
                writeFirstTag(pz, false);
                writeSecondTag(pz, false);
                writeThirdTag(pz, true);
                break;
            // Any other state value writes nothing at all.
            default:

                break;

        }


    }
}
