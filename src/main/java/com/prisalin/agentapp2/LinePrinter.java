package com.prisalin.agentapp2;

import android.graphics.Point;

/**
 * Draws lines on the label.
 */
public class LinePrinter extends SettingsHolder
{

	public LinePrinter(CommandParams defaults) {
	    super(defaults);
	}

    /**
     * Draws line.
     * @param pointBeg  Line beginning point
     * @param pointEnd  Line ending point
     * @return          Result of the last write
     */
	public boolean drawLine(Point pointBeg, Point pointEnd) {
        defaults.putBytes(new byte[] {});
        defaults.putShort((short)pointBeg.x);
        defaults.putShort((short)pointBeg.y);

        defaults.putShort((short)pointEnd.x);
        return defaults.putShort((short)pointEnd.y);
	}
	
	/**
	 * Draws line.
	 * @param pointBeg  Line beginning point
	 * @param pointEnd  Line ending point
	 * @param lineWI    Line width
	 * @return          Result of the last write
	 */
	public boolean drawLineWidth(Point pointBeg, Point pointEnd, int lineWI) {
		return drawLineStyled(pointBeg, pointEnd, lineWI, PrintRotation.Color.Black);
	}

	/**
	 * Draws line.
	 * @param pointBeg        Line beginning point
	 * @param pointEnd        Line ending point
	 * @param lineWI          Line width
	 * @param lineColor       Color
	 * @return                Result of the last write
	 */
	public boolean drawLineStyled(Point pointBeg, Point pointEnd, int lineWI, PrintRotation.Color lineColor) {

		defaults.putBytes(new byte[] {});

		defaults.putShort((short)pointBeg.x);
		defaults.putShort((short)pointBeg.y);

		defaults.putShort((short)pointEnd.x);
		defaults.putShort((short)pointEnd.y);

		defaults.putShort((short)lineWI);
		return defaults.putByte((byte)lineColor.ordinal());
	}
    
}
