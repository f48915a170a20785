package app.protocol;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;

public class ByteUtils {
    /**
     * get the short value
     *index the index of the byte[] to get the value
     */
    public static short readUnsignedShortAt(byte[] array,int index){
        // Big-endian: the high byte keeps its sign and the low byte is masked so its sign bit does
        // not spread. Returns 0 when fewer than two bytes remain from index. Example: {0xFF,0x01}
        // gives -255.
        return array==null||index+1>=array.length?0:(short) (array[index]<<8|array[index+1]&0xff);
    }

    /**
     * get the int value
     *index the index of the byte[] to get the value
     */
    public static int readInt(byte[] array,int index) {
        int rst = 0;
        if (array != null) {
            boolean error = false;
            // Every one of the four positions must lie inside the array, otherwise 0 is returned.
            for (int i = 0;i<Integer.SIZE / Byte.SIZE;i++) {
                if (i + index >= array.length) {
                    error = true;
                    break;
                }
            }
            if (!error) {
                // Big-endian, each byte masked to 0..255 before shifting. Example:
                // {0x00,0x00,0x01,0x02} gives 258.
                rst = (array[0 + index] & 0xff) << 24;
                rst += (array[1 + index] & 0xff) << 16;
                rst += (array[2 + index] & 0xff) << 8;
                rst += array[3 + index] & 0xff;
            }
        }

        return rst;
    }

    /**
     * Reverses only the first four bytes into a new array. Needs at least four bytes or indexing
     * throws; later bytes are ignored.
     */
    public static byte[] BigLittleSwap32(byte[] a) {
        byte[] dst = new byte[4];
        for (int i = 0; i < dst.length; i ++) {
            dst[i] = a[dst.length - 1 - i];
        }
        return dst;
    }

    /**
     * get the int value
     * use this after you get the 32 bits, and swap the big-little-ending manually,
     * without conducting swap again
     * the byte stream format is big-little-ending
     */
    public static int readInt(byte[] array) {
        int rst = 0;
        if (array == null) {
            return rst;
        }
        // readInt reads four bytes big-endian; with fewer than four it throws EOFException and the
        // result is 0. Extra bytes are ignored.
        DataInputStream input = new DataInputStream(new ByteArrayInputStream(array));
        try {
            rst = input.readInt();
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                input.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            rst = 0;
        }

        return rst;
    }

    /**
     * get the float value
     * use this after you get the 32 bits, and swap the big-little-ending manually,
     * without conducting swap again
     * the byte stream format is big-little-ending
     * offset is not used; the value is read from the start of the array
     */
    public static float toFloat(byte[] array, int offset) {
        float rst = 0;
        if (array == null) {
            return rst;
        }

        // readFloat reads four big-endian IEEE 754 bytes; fewer than four gives 0.
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(array));
        try {
            rst = dis.readFloat();
            dis.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                dis.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            rst = 0;
        }
        return rst;
    }

    /**
     * get the float value
     */
    public static float toFloat(byte[] bits){
        float rst = 0;
        if (bits == null) {
            return rst;
        }

        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bits));
        try {
           rst = dis.readFloat();
            dis.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                dis.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            rst = 0;
        }
        return rst;
    }

    /**
     * get the int value from the array
     *bits: the bits array to parse
     *return: the int value
     */
    public static int toInt(byte[] bits){
        int rst = 0;
        if (bits != null) {
            byte[] tmpBits = new byte[Integer.SIZE / Byte.SIZE];
            // Right-aligns the last four bytes and zero-fills the front, so short arrays act as
            // small values and only the last four of a longer array count.
            for (int i = tmpBits.length - 1, bitsCount = bits.length - 1;i >= 0; i --, bitsCount --) {
                if (bitsCount >= 0) {
                    tmpBits[i] = bits[bitsCount];
                } else {
                    tmpBits[i] = 0;
                }
            }

            // Example: {0x01,0x02} pads to {0,0,1,2} and gives 258; an empty array gives 0.
            rst = (tmpBits[0] & 0xff) << 24;
            rst += (tmpBits[1] & 0xff) << 16;
            rst += (tmpBits[2] & 0xff) << 8;
            rst += tmpBits[3] & 0xff;
        }
        return rst;
    }

    /**
     * get the int value from the array
     *bits: the bits array to parse
     *return: the int value
     */
    public static int getIntWithoutSwap(byte[] bits){
        int rst = 0;
        if (bits != null) {
            byte[] tmpBits = new byte[Integer.SIZE / Byte.SIZE];
            for (int i = tmpBits.length - 1, bitsCount = bits.length - 1;i >= 0; i --, bitsCount --) {
                if (bitsCount >= 0) {
                    tmpBits[i] = bits[bitsCount];
                } else {
                    tmpBits[i] = 0;
                }
            }

            // Same padding as toInt, but the padded buffer is read little-endian. Example:
            // {0x01,0x02} gives 0x02010000 = 33619968.
            rst = (tmpBits[3] & 0xff) << 24;
            rst += (tmpBits[2] & 0xff) << 16;
            rst += (tmpBits[1] & 0xff) << 8;
            rst += tmpBits[0] & 0xff;
        }
        return rst;
    }

    /**
     * parse the integer to byte array
     *paraValue: the value to convert
     *return: the byte array returned
     */
    public static byte[] longToBytes(long paraValue) {
        // Keeps only the low 32 bits of the long, high byte first. Example: 258 gives {0,0,1,2}.
        byte[] byteNum = new byte[4];
        byteNum[3] = (byte) (0xFFL & paraValue);
        byteNum[2] = (byte) ((0xFF00L & paraValue) >> 8);
        byteNum[1] = (byte) ((0xFF0000L & paraValue) >> 16);
        byteNum[0] = (byte) ((0xFF000000L & paraValue) >> 24);
        return byteNum;
    }

    /**
     * parse the integer to byte array
     *paraValue: the value to convert
     *return: the byte array returned
     */
    public static byte[] intTobyteBy2(int paraValue) {
        byte[] byteNum = null;
        char[] chars = new char[2];
        // ISO-8859-1 maps chars 0..255 to the same byte, so values in 0..0xFFFF come out as two
        // bytes, high first. Example: 0x0102 gives {0x01,0x02}. Null if encoding fails.
        chars[0] = (char) (paraValue >> 8);
        chars[1] = (char) (paraValue & 0x000000ff);
        String str = new String(chars);
        try {
            byteNum = str.getBytes("ISO-8859-1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return byteNum;
    }

    /**
     * get the char array
     *bys: the byte array to parse
     *return: the parse result which is a char array
     */
    public static char[] getCharsArray(byte[] bys){
        Charset charSet = Charset.forName("UTF-8");
        ByteBuffer bf = ByteBuffer.allocate(bys.length);
        bf.put(bys);
        // flip sets the limit to the bytes written so decode reads from position 0. bys must not
        // be null.
        bf.flip();

        CharBuffer charBf = charSet.decode(bf);
        char[] charArray = new char[charBf.remaining()];
        charBf.get(charArray);
        return  charArray;
    }

    /**
     * convert the string to the byte array
     * content: the string to convert
     * return: the byte array
     */
    public static byte[] fromText(String content) {
        byte[] section = new byte [1];
        section[0] = 0;
        if (content != null) {
            try {
                section = content.getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return section;
    }

    /**
     * Pads with zeros up to length but never truncates a longer encoding. Null content gives
     * length zero bytes.
     */
    public static byte[] stringToByte(String content, byte length) {
        byte[] section = new byte [1];
        section[0] = 0;
        if (content != null) {
            try {
                section = content.getBytes("utf-8");
                if(section.length < length){

                    byte[] tempArray = new byte [length];
                    for(int index = 0; index < length; index++){
                        tempArray[index] = 0;
                    }
                    System.arraycopy(section, 0, tempArray, 0, section.length);
                    section = tempArray;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                section = new byte [length];
                for(int index = 0; index < length; index++){
                    section[index] = 0;
                }
            }
        } else {
            section = new byte [length];
            for(int index = 0; index < length; index++){
                section[index] = 0;
            }
        }
        return section;
    }

    /**
     * convert the byte array to the String
     * bits: the incoming byte array that will be parsed
     * return: the string that parse from the byte array
     */
    public static String toAscii(byte[] bits) {
        if(bits == null){
            return "";
        }
        String value = "";
        try {
            // Strips zero bytes from both ends, then trim also drops edge whitespace and control
            // chars. Example: {0,'A','B',0,0} gives "AB"; an empty or all-zero array gives "".
            int lfindex=0,riIndex=bits.length-1,index=0;
            for(; index < bits.length; index++){
                if(bits[index]!=0){
                    lfindex=index;
                    break;
                }
            }

            for(index = bits.length - 1;index>0;index--){
                if(bits[index]!=0){
                    riIndex=index;
                    break;
                }
            }
            int currentIndex = 0;
            byte[] currentHoder = new byte[riIndex - lfindex + 1];
            for(index = lfindex; index <= riIndex; index++){
                currentHoder[currentIndex++] = bits[index];
            }
            value = new String(currentHoder,"utf-8");
            value = value.trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return value;
    }

    /**
     * transfer float to the byte array
     * f: the float value to convert
     * return: the byte array
     */
    public static byte[] fromFloat(float f){
        // Four big-endian IEEE 754 bytes. Example: 1.0f gives {0x3F,0x80,0x00,0x00}.
        return ByteBuffer.allocate(4).putFloat(f).array();
    }

    //this is used for big or little ending convert
    private static byte[] dataValueRollback(byte[] value){
        ArrayList<Byte> valueCopy = new ArrayList<Byte>();
        for(int i=value.length-1;i>=0;i--){
            valueCopy.add(value[i]);
        }
        value = new byte[valueCopy.size()];
        for(int i=0;i<=value.length-1;i++){
            value[i] = valueCopy.get(i).byteValue();
        }
        return value;
    }
}
