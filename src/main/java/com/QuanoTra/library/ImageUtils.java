/*
 * Wraps an 8-bit raw frame, one byte per pixel in row order, into an in-memory BMP. A fixed
 * 54-byte header gets the width and height patched in, and a 256-entry gray palette follows it.
 * Each source row is then copied into a row padded to a multiple of four bytes.
 */
package com.QuanoTra.library;

public class ImageUtils {
    /**
     * 直接增加bmp头
     * @param inputBuffer 二进制图片原始数据
     * @param w  图片宽
     * @param h  图片高
     * @return  增加bmp头后的bmp数据
     */
    public static byte[] RawToBmp(byte[] inputBuffer, int w, int h) {

        int imageLength = w * h; // 图片数据长度
        int width = w; // 原始宽度
        int height = h; // 原始高度
        // Rounds the width up to a multiple of 4, e.g. w=250 gives 253 & ~3 = 252.
        int rowSize = (w + 3) & ~3; // 每行按4字节对齐后的长度

        byte [] resultBuf = null; // 最终数据

        int headerLength = 54; //BMP头54个字节

        byte[] reverseColor = new byte[]{0x42, 0x4D, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x36, 0x04, 0x00, 0x00, 0x28, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00, 0x08, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        //BMP的文件头大小为14字节;BMP的文件信息头大小为40字节;颜色表大小为256 * 4字节（灰度图像颜色表由于R、G、B相同，所以只需要存储一个值；彩色图像可以去腊掉颜色表）
        byte[] tmpHeader = new byte[headerLength+4*256];
        System.arraycopy(reverseColor, 0, tmpHeader, 0, headerLength); // 将bmp头部信息放到临时数组

        // Width is stored little-endian from offset 18. Each >>= shifts w itself by 8, since 8 &
        // 0xff is 8, e.g. 640 gives 0x80, 0x02, 0, 0. This uses up w, so later code uses width.
        tmpHeader[18] = (byte)(w & 0xff); // width
        tmpHeader[19] = (byte)(w >>= 8 & 0xff); // width
        tmpHeader[20] = (byte)(w >>= 8 & 0xff); // width
        tmpHeader[21] = (byte)(w >>= 8 & 0xff); // width

        tmpHeader[22] = (byte)(h & 0xff); // height
        tmpHeader[23] = (byte)(h >>= 8 & 0xff); // height
        tmpHeader[24] = (byte)(h >>= 8 & 0xff); // height
        tmpHeader[25] = (byte)(h >>= 8 & 0xff); // height

        // Entry j sets blue, green and red all to j, so each pixel value maps to its own gray
        // level.
        for (int i = headerLength, j = 0;  i < headerLength+256*4; i += 4, ++j) {
            tmpHeader[i+2] = (byte)j;  //R
            tmpHeader[i+1] = (byte)j;  //G
            tmpHeader[i+0] = (byte)j;  //B
            tmpHeader[i+3] = 0x00;
        }

        //设置图片头部（54+256*4）个字节
        resultBuf = new byte[headerLength+256*4+rowSize*height];
        System.arraycopy(tmpHeader, 0, resultBuf, 0, headerLength+256*4);
        //图片数据填充  从图片头部开始，（54+256*4）之后的位置
        for (int r = 0; r < height; r++) {
            // inputBuffer must hold at least width*height bytes; rows keep their source order.
            System.arraycopy(inputBuffer, r * width, resultBuf, headerLength+256*4 + r * rowSize, width);
        }

        return resultBuf;
    }

}
