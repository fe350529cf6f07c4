/*
 * Converts an Android Bitmap into packed one-bit-per-pixel rows, most significant bit first, where
 * a set bit means black. toPrintBytes picks the conversion by mode: 1 (the default) error
 * diffusion, 0 a brightness threshold, 2 an 8x8 ordered dither; any other mode yields null. Each
 * path stores bytes per row in rowBytes and the row count in height, so those fields describe the
 * array only after toPrintBytes returns.
 */
package com.prisalin.agentapp2;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapEncoder
{
	private int offsetX = 0;
	private int offsetY = 0;
	public int rowBytes = 0;
	public int height = 0;
	public byte mode = 1;
	public byte bitOrder = 0;
	public byte flipMode = 0;

	/**
	 * 方法   黑白处理（误差扩散抖动）
	 * 参数   Bitmap mBitmap: 要处理的图片，可以是彩色的
	 * 返回值 按行打包的黑白点阵数据，1表示黑色，出错时返回null
	 */
	private byte[] floydSteinbergBytes(Bitmap mBitmap) {
		int width = mBitmap.getWidth();
		int height = mBitmap.getHeight();
		try {
			// Bytes per row, rounded up; e.g. width 100 gives (100 + 7) >> 3 = 13.
			int width2 = (width + 7) >> 3;
			this.height = height;
			this.rowBytes = width2;
			byte[] _data = new byte[height * width2];
			int[] pixels = new int[width * height];
			mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			// Weighted luminance; the cast to byte followed by & 0xFF brings it back into 0..255.
			for (int i = 0, i2 = 0; i < pixels.length; i++, i2++) {
				// 彩色转灰度
				pixels[i2] = (byte) ((Color.red(pixels[i]) * 0.29891 + Color.green(pixels[i]) * 0.58661 + Color.blue(pixels[i]) * 0.11448)) & 0xFF;
			}

			for (int y = 0, pixelPos = 0; y < height; y++) {
				for (int x = 0; x < width; x++, pixelPos++) {
					float err;
					// Above 128 becomes white (255), otherwise black (0). The rounding error goes
					// to the right neighbour (7/16) and to three neighbours in the next row (3/16,
					// 5/16, 1/16), so pixels must be visited left to right and top to bottom.
					if (pixels[pixelPos] > 128) {
						err = pixels[pixelPos] - 255;
						pixels[pixelPos] = 255;
					} else {
						err = pixels[pixelPos];
						pixels[pixelPos] = 0;
					}

					if (x < width - 1) {
						pixels[pixelPos + 1] += (int) (err * .4375);
					}
					if (y < height - 1) {
						if (x > 0) {
							pixels[pixelPos - 1 + width] += (int) (err * .1875);
						}
						pixels[pixelPos + width] += (int) (err * .3125);
						if (x < width - 1) {
							pixels[pixelPos + 1 + width] += (int) (err * .0625);
						}
					}
				}
			}

			// offset restarts at y * rowBytes for each row. A byte is written after bit 7 or at
			// the last column, so the unused low bits of a row's final byte stay 0 (white); e.g.
			// width 10 fills one byte and the top two bits of a second.
			for (int y = 0, offset = 0, bmpOffset = 0; y < height; offset = (++y) * width2) {
				for (int x = 0, nextByte = 0; x < width; x++) {
					int nextBit = x % 8;
					if (pixels[bmpOffset++] <= 128) {
						nextByte |= 0x80 >> nextBit;
					}
					if (nextBit == 7 || x == width - 1) {
						_data[offset++] = (byte) nextByte;
						nextByte = 0;
					}
				}
			}
			return _data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private byte[] thresholdBytes(Bitmap bitmap) {
		try {
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();
			this.height = bitmapHeight;

			// 图片宽度不是8的整数倍时，按8的整数倍计算每行字节数，多出的位保持为白色
			int len = bitmapWidth % 8 == 0 ? bitmapWidth : (bitmapWidth / 8 + 1) * 8;
			this.rowBytes = len / 8;
			byte[] data = new byte[rowBytes * height];
			int k;  // 用于标示data中的数据
			for(k = 0; k < data.length; k++)
				data[k] = (byte)0;

			k = 0;
			int pixels[] = new int[bitmapWidth];
			for (int i = 0; i < bitmapHeight; i++) {
				bitmap.getPixels(pixels, 0, bitmapWidth, 0, i, bitmapWidth, 1);
				/* 每个像素占1位
				   0——表示白色
				   1——表示黑色
				 */
				int mask = 0x100;
				// mask starts at 0x100, so the first shift yields 0x80. On the ninth pixel it
				// shifts to 0, which resets it to 0x80 and moves k to the next byte.
				for(int m = 0; m < bitmapWidth; m++) {
					mask = mask >> 1;   // 右移1位，指向当前像素对应的位，首个像素为最高位
					int color = pixels[m];
					if(mask == 0) {
						mask = 0x80;
						k++;
					}
					// Only the exact value 0xFFFFFFFF skips the test; any other value, whatever
					// its alpha, is judged by the average of its red, green and blue.
					if(color != 0xFFFFFFFF) {
						// 平均亮度低于128视为黑色
						if ((Color.red(color) + Color.green(color) + Color.blue(color)) / 3 < 128) {
							data[k] |= mask;
						}
					}
				}
				// k jumps to the start of the next row, so padding bits are never touched.
				k = len / 8 * (i + 1);
			}
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public byte[] toPrintBytes(Bitmap bitmap)
	{
		// 按mode选择转换方式
		try {
			byte[] data = null;
			if (mode == 1) {
				data = floydSteinbergBytes(bitmap);
			} else if (mode == 0) {
				data = thresholdBytes(bitmap);
			} else if (mode == 2) {
				// 8X8 Dithering
				int bitmapW = bitmap.getWidth();
				int bitmapH = bitmap.getHeight();
				height = bitmapH;
				rowBytes = (bitmapW + 7) / 8;
				data = new byte[((bitmapW % 8 == 0) ? (bitmapW / 8) : (bitmapW / 8 + 1)) * bitmapH];

				int[] pixels = new int[bitmapW * bitmapH];
				bitmap.getPixels(pixels, 0, bitmapW, 0, 0, bitmapW, bitmapH);
				for (int i = 0; i < pixels.length; i++) {
					int c = pixels[i];
					int gray = (byte) ((Color.red(c) * 0.29891 + Color.green(c) * 0.58661 + Color.blue(c) * 0.11448)) & 0xFF;
					// Stored inverted, so larger values mean darker.
					pixels[i] = (255 - gray);
				}

				// Dithering 8X8 Matrix
				byte[] ditherMatrix = new byte[] {
						24, 10, 12, 26, 35, 47, 49, 37,
						8, 0, 2, 14, 45, 59, 61, 51,
						22, 6, 4, 16, 43, 57, 63, 53,
						30, 20, 18, 28, 33, 41, 55, 39,
						34, 46, 48, 36, 25, 11, 13, 27,
						44, 58, 60, 50, 9, 1, 3, 15,
						42, 56, 62, 52, 23, 7, 5, 17,
						32, 40, 54, 38, 31, 21, 19, 29
				};

				int byteLen = (bitmapW + 7) / 8;
				for ( int y = 0; y < bitmapH; y++ ) {
					int offset = y * byteLen;
					// x advances eight times per byte: seven ++x inside the expression and the x++
					// below. The array index is evaluated before the right-hand side, so it uses
					// the byte's first column. A bit is set when darkness >> 2 exceeds the matrix
					// entry at row y & 7, column x & 7, and positions past the width give 0.
					for ( int x = 0; x < bitmapW; ) {
						data[offset + (x >> 3)] = (byte)
								(((pixels[y * bitmapW + x] >> 2) > ditherMatrix[((y & 7) << 3) + (x & 7)] ? 0x80 : 0) |
										(++x < bitmapW && (pixels[y * bitmapW + x] >> 2) > ditherMatrix[((y & 7 )<< 3) + (x & 7)] ? 0x40 : 0) |
										(++x < bitmapW && (pixels[y * bitmapW + x] >> 2) > ditherMatrix[((y & 7) << 3) + (x & 7)] ? 0x20 : 0) |
										(++x < bitmapW && (pixels[y * bitmapW + x] >> 2) > ditherMatrix[((y & 7) << 3) + (x & 7)] ? 0x10 : 0) |
										(++x < bitmapW && (pixels[y * bitmapW + x] >> 2) > ditherMatrix[((y & 7) << 3) + (x & 7)] ? 0x08 : 0) |
										(++x < bitmapW && (pixels[y * bitmapW + x] >> 2) > ditherMatrix[((y & 7) << 3) + (x & 7)] ? 0x04 : 0) |
										(++x < bitmapW && (pixels[y * bitmapW + x] >> 2) > ditherMatrix[((y & 7) << 3) + (x & 7)] ? 0x02 : 0) |
										(++x < bitmapW && (pixels[y * bitmapW + x] >> 2) > ditherMatrix[((y & 7) << 3) + (x & 7)] ? 0x01 : 0));
						x++;
					}
				}
			}

			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
