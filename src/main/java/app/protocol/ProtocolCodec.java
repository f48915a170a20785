/*
 * Builds outgoing frames and decodes replies for a protocol whose frames start with 0xAA. A frame
 * then carries a two-byte length (high byte first), a 0xFF byte, a function code and the payload,
 * and ends with a checksum. Each builder fills a char array, writes the length (the count of bytes
 * from index 3 up to the checksum), computes the checksum over the array and converts the array
 * with toByteArray. decodeReceiveData reads the raw frame of a DeviceMessage and uses the function
 * code to locate the status byte. It maps the status through statusMessages and hands the payload
 * to parseReply.
 */
package app.protocol;

import android.content.Context;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.utils.LogUtil;
import com.ge.ptdevice.ptapp.utils.StringUtil;

import meter.protocol.MeterProtocolConstants;
import hexdump.HexDumper;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.HashMap;

/**
 * Builds outgoing protocol frames and decodes received ones
 */
public class ProtocolCodec implements MeterProtocolConstants {

    /**
     * Application context
     */
    private Context context;
    /**
     * Maps reply status codes, held as Short keys, to localized text; the constructor fills it
     * once.
     */
    private HashMap statusMessages;

    public ProtocolCodec(Context context) {
        this.context = context;

        // Resolves the status strings immediately, so context must already give access to
        // resources.
        initStatusMessages();
    }


    /**
     * Copies bytes [startIndex, endIndex) of data and stores them in packetData according to the
     * function code passed as deviceStatusByte. Returns an error text for an unlisted code and
     * null otherwise, including when the range is empty.
     */
    private String parseReply(PacketData packetData, byte[] data, byte deviceStatusByte, int startIndex,
                              int endIndex) {
        int size = (endIndex - startIndex);
        if (size > 0) {
            byte[] bBytes = new byte[size];
            System.arraycopy(data, startIndex, bBytes, 0, bBytes.length);
            switch (deviceStatusByte) {
                case 1:
                case 17:
                case 65:
                    packetData.setData(bBytes);
                    break;

                case 33:
                    packetData.setExtra(bBytes);
                    break;

                case 38:
                    packetData.setExtra(bBytes);
                    break;
                // Code 50 carries a 32-byte text followed by a 16-bit count. The count becomes
                // value and is then split into page and offset.
                case 50:
                    packetData.setText(readString(bBytes));
                    packetData.setValue(readCount(bBytes));

                    packetData.setPage(getPageIndex(packetData.getValue()));
                    packetData.setOffset(getPageOffset(packetData.getValue()));

                    // hasNext is set once value reaches a full page of 800; for example, 800 gives
                    // page 1.
                    if (packetData.getPage() > 0) {
                        packetData.setHasNext(1);
                    } else {
                        packetData.setHasNext(0);
                    }
                    break;

                // Code 52 differs from code 50 only in reading a 32-bit value from bytes 32 to 35.
                case 52:
                    packetData.setText(readString(bBytes));
                    packetData.setValue(readInt32(bBytes));
                    packetData.setPage(getPageIndex(packetData.getValue()));
                    packetData.setOffset(getPageOffset(packetData.getValue()));

                    if (packetData.getPage() > 0) {
                        packetData.setHasNext(1);
                    } else {
                        packetData.setHasNext(0);
                    }
                    break;
                // These codes are accepted without storing any payload.
                case 2:
                case 18:
                case 35:
                case 36:
                case 37:
                case 39:
                case 49:
                case 51:
                case 53:
                    break;
                // Any other code yields the unknown-function-code text with the code appended in
                // decimal; for example, code 3 gives that text followed by " 3".
                default:
                    return context.getResources().getString(
                            R.string.bt_msg_status_data_function_code_unknown) + " " + deviceStatusByte;
            }
        }
        return null;
    }

    /**
     * Registers the four status codes 128 to 131; any other status maps to null.
     */
    private void initStatusMessages() {
        statusMessages = new HashMap<Short, String>();

        statusMessages.put(Short.valueOf((short) 128), context.getResources().getString(R.string.bt_msg_status_success));
        statusMessages.put(Short.valueOf((short) 129),
                context.getResources().getString(R.string.bt_msg_status_illegal_request));

        statusMessages.put(Short.valueOf((short) 130),
                context.getResources().getString(R.string.bt_msg_status_device_failure));

        statusMessages.put(Short.valueOf((short) 131),
                context.getResources().getString(R.string.bt_msg_status_checksum_error));


    }

    /**
     * Returns 0 unless the slice holds the 32-byte text plus two count bytes. The mask keeps the
     * result within 0 to 65535.
     */
    private int readCount(byte[] buffer) {
        if (buffer.length < 34) {
            return 0;
        }
        int source = ByteUtils.readUnsignedShortAt(new byte[]{buffer[32], buffer[33]}, 0);
        return (source & 0xffff);
    }


    /**
     * Needs 36 bytes, the 32-byte text plus four value bytes, and returns 0 otherwise.
     */
    private int readInt32(byte[] buffer) {
        if (buffer.length < 36) {
            return 0;
        }
        return ByteUtils.readInt(new byte[]{buffer[32], buffer[33], buffer[34], buffer[35]});
    }

    /**
     * Decodes at most the first 32 bytes as UTF-8 from a zero-filled 32-byte array, so a shorter
     * slice or text leaves trailing NUL chars in the string. Returns null if the charset is
     * rejected.
     */
    private String readString(byte[] buffer) {
        byte[] destBuffer = new byte[32];
        int copyLength = Math.min(32, buffer.length);
        for (int i = 0; i < copyLength; i++) {
            destBuffer[i] = buffer[i];
        }
        String fileName = null;
        try {
            fileName = new String(destBuffer, "utf8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return fileName;
    }


    /**
     * Writes 0xFF, the function code, variableNum and length as two bytes each (high byte first),
     * then four value bytes chosen by NumType. NumType 1 copies the first four ISO-8859-1 chars
     * decoded from value, and NumType 0 splits ByteUtils.toInt(value) high byte first. Any other
     * NumType writes no value bytes. With four value bytes the length field is 10 and the frame 14
     * bytes, which the array of 10 + 4 × length chars holds once length is at least 1.
     */
    public byte[] buildVariableFrame(byte functionCode, int variableNum, short length, byte[] value, byte NumType) {
        char[] outStringChars = new char[10 + length * 4];
        outStringChars[0] = (char) 0xAA;

        // 데이터 길이를 계산한다. (데이터 시작 위치 = 3이므로 CHECKSUM 위치 - 3)
        short dataOutLength = 3;

        // 기기번호를 쓴다.
        outStringChars[dataOutLength] = 0xFF;
        dataOutLength++;

        // 명령어를 쓴다.
        outStringChars[dataOutLength] = (char) functionCode;
        dataOutLength++;


        outStringChars[dataOutLength] = (char) (variableNum >> 8);
        dataOutLength++;

        outStringChars[dataOutLength] = (char) (variableNum & 0xff);
        dataOutLength++;

        // variable 길이를 쓴다.
        outStringChars[dataOutLength] = (char) (length >> 8);
        dataOutLength++;


        outStringChars[dataOutLength] = (char) (length & 0xff);
        dataOutLength++;

        if (NumType == 1) {
            LogUtil.error("Protocol", "writeVariable para_Data = " + StringUtil.bytesToHexString(value), false);
            // ISO-8859-1 maps each byte 0 to 255 to the char of the same value, so the four chars
            // carry the raw bytes unchanged.
            Charset charset = Charset.forName("ISO-8859-1");
            ByteBuffer buffer = ByteBuffer.allocate(value.length);
            buffer.put(value);
            buffer.flip();

            CharBuffer bufferChar = charset.decode(buffer);
            char[] chars = bufferChar.array();
            for (int i = 0; i < 4; i++) {
                outStringChars[dataOutLength] = chars[i];
                dataOutLength++;
            }
        } else if (NumType == 0) {
            int valueData = ByteUtils.toInt(value);

            LogUtil.error("Protocol", "writeVariable valueData = " + valueData, false);
            // The unsigned shift keeps the top byte within 0 to 255 even when valueData is
            // negative.
            outStringChars[dataOutLength] = (char) ((valueData & 0xff000000) >>> 24);
            dataOutLength++;

            outStringChars[dataOutLength] = (char) ((valueData & 0x00ff0000) >> 16);
            dataOutLength++;

            outStringChars[dataOutLength] = (char) ((valueData & 0x0000ff00) >> 8);
            dataOutLength++;

            outStringChars[dataOutLength] = (char) (valueData & 0xff);
            dataOutLength++;
        }
        short dataLength = (short) (dataOutLength - 3);

        outStringChars[1] = (char) (dataLength >> 8);
        outStringChars[2] = (char) (dataLength & 0xff);
        outStringChars[dataOutLength] = computeChecksum(outStringChars);

        return toByteArray(outStringChars, (short) (dataOutLength + 1));
    }

    /**
     * Writes 0xFF, the function code, dataLen in a single slot, then each payload byte. The array
     * of payload length + 7 fits exactly: with two payload bytes the length field is 5 and the
     * frame 9 bytes. dataLen is not split, so only values 0 to 255 come out as that same byte.
     */
    public byte[] buildDataFrame(byte functionCode, short dataLen, byte[] dataPara) {
        char[] charArray;
        if ((dataPara != null) && (dataPara.length > 0)) {
            charArray = new char[dataPara.length + 7];
        } else {
            charArray = new char[7];
        }

        charArray[0] = 0xAA;
        short charArrayLen = 3;

        charArray[charArrayLen] = 0xFF;
        charArrayLen++;

        charArray[charArrayLen] = (char) functionCode;
        charArrayLen++;

        charArray[charArrayLen] = (char) dataLen;
        charArrayLen++;

        if ((dataPara != null) && (dataPara.length > 0)) {
            for (int i = 0; i < dataPara.length; i++) {
                // Masking turns a negative byte into a value from 128 to 255. A plain cast would
                // sign-extend it to a char near 0xFFFF, which ISO-8859-1 cannot encode as one
                // byte.
                charArray[charArrayLen] = (char) (dataPara[i] & 0xff);
                charArrayLen++;
            }
        }

        charArray[1] = (char) (((short) (charArrayLen - 3)) >> 8);
        charArray[2] = (char) (((short) (charArrayLen - 3)) & 0xff);

        char checkSum = computeChecksum(charArray);
        charArray[charArrayLen] = checkSum;

        return toByteArray(charArray, (short) (charArrayLen + 1));
    }

    /**
     * Same layout as buildDataFrame, but payload chars are copied unmasked, so each must already
     * lie within 0 to 255 to come out as that byte.
     */
    public byte[] buildCharFrame(byte functionCode, short dataLen, char[] dataPara) {
        char[] charArray;
        if ((dataPara != null) && (dataPara.length > 0)) {
            charArray = new char[dataPara.length + 7];
        } else {
            charArray = new char[7];
        }

        charArray[0] = 0xAA;
        short charArrayLen = 3;

        charArray[charArrayLen] = 0xFF;
        charArrayLen++;

        charArray[charArrayLen] = (char) functionCode;
        charArrayLen++;

        charArray[charArrayLen] = (char) dataLen;
        charArrayLen++;

        if ((dataPara != null) && (dataPara.length > 0)) {
            for (int i = 0; i < dataPara.length; i++) {
                charArray[charArrayLen] = (char) dataPara[i];
                charArrayLen++;
            }
        }

        charArray[1] = (char) (((short) (charArrayLen - 3)) >> 8);
        charArray[2] = (char) (((short) (charArrayLen - 3)) & 0xff);

        char checkSum = computeChecksum(charArray);
        charArray[charArrayLen] = checkSum;

        return toByteArray(charArray, (short) (charArrayLen + 1));
    }

    public byte[] buildCommand(byte functionCode) {
        return buildShortCommand(functionCode);
    }

    public byte[] buildStringCommand(byte functionCode, String dataString) {
        return buildStringFrame(functionCode, dataString);
    }

    /**
     * Sums every slot from index 1 to the end of the array, so the start byte is excluded and
     * unused trailing slots, still 0, add nothing. Callers run it while the checksum slot is still
     * 0. The result is the two's complement of the low byte of the sum, so the frame's bytes from
     * index 1, checksum included, total a multiple of 256. For example, a short command with code
     * 0x10 sums to 0x111, whose low byte 0x11 gives the checksum 0xEF.
     */
    public char computeChecksum(char[] inputChars) {
        char checkSum = 0x00;

        for (int i = 1; i < inputChars.length; i++) {
            checkSum += inputChars[i];
        }

        checkSum = (char) (checkSum & 0xff);
        // A zero low byte stays 0, because 256 - 0 would not fit in a byte.
        if (checkSum == 0x00) {
            checkSum = 0x00;
        } else {
            checkSum = (char) (256 - checkSum);
        }

        return checkSum;
    }


    /**
     * Variable frame with function code 2, variable 0x0546, length 1 and value 2 as a NumType 0
     * integer. buildRequestType1, 3 and 4 differ only in value; buildRequestType1111 also uses
     * variable 0x0544.
     */
    public byte[] buildRequestType2() {
        return buildVariableFrame((byte) 2, 0x0546,
                (short) 1, ByteUtils.longToBytes(2L), (byte) 0);
    }

    public byte[] buildRequestType3() {
        return buildVariableFrame((byte) 2, 0x0546,
                (short) 1, ByteUtils.longToBytes(3L), (byte) 0);
    }

    public byte[] buildRequestType4() {
        return buildVariableFrame((byte) 2, 0x0546,
                (short) 1, ByteUtils.longToBytes(4L), (byte) 0);
    }

    public byte[] buildRequestType1111() {
        return buildVariableFrame((byte) 2, 0x0544, (short) 1, ByteUtils.longToBytes(1111L), (byte) 0);
    }

    public byte[] buildRequestType1() {
        return buildVariableFrame((byte) 2, 0x0546,
                (short) 1, ByteUtils.longToBytes(1L), (byte) 0);
    }

    /**
     * Needs more than 4 bytes so that the function code at index 4 exists; otherwise only the
     * zero-length message is set. A 7-byte frame is a bare status reply with the status at index
     * 5. Frames of 5 or 6 bytes set nothing.
     */
    public void decodeReceiveData(DeviceMessage dm) {
        PacketData packetData = dm.getPacket();
        byte[] buffer = packetData.getBuffer();
        if (buffer != null && buffer.length > 4) {
            int dataContentLength = (int) ByteUtils.readUnsignedShortAt(buffer, 1);
            LogUtil.error("Protocol", "decodeReceiveData dataContentLength = " + dataContentLength, false);
            byte functionCode = buffer[4];
            packetData.setFunctionCode(functionCode);

            String hexFunctionCode = HexDumper.toHexString(functionCode);
            LogUtil.error("Protocol", "functionCode = 0x" + hexFunctionCode, false);
            if (buffer.length == 7) {
                short deviceStatus = (short) (buffer[5] & 0xff);
                packetData.setStatus(deviceStatus);
                // The short status autoboxes to a Short, which matches the map's keys; an unmapped
                // status gives a null message.
                String message = (String) this.statusMessages.get(deviceStatus);

                dm.setMessage(message);
            } else if (buffer.length > 7) {

                // The status byte's position depends on the function code: index 5 when it follows
                // the code directly, 6 after a one-byte sub-code or index, and 7 after two address
                // bytes.
                int startIndex = 7;

                if (functionCode == 50 ||
                        functionCode == 33 ||
                        functionCode == 35 ||
                        functionCode == 36 ||
                        functionCode == 37 ||
                        functionCode == 51 ||
                        functionCode == 49 ||
                        functionCode == 64 ||
                        functionCode == 53) {
                    startIndex = 5;
                } else if (functionCode == 39 ||
                        functionCode == 38 ||
                        functionCode == 41 ||
                        functionCode == 52) {
                    byte subfucntion = buffer[5];
                    packetData.setSubCode(subfucntion);
                    startIndex = 6;
                } else if (functionCode == 65) {
                    byte sbuildnum = buffer[5];
                    packetData.setIndex(sbuildnum);
                    startIndex = 6;
                } else {
                    // For all remaining codes, bytes 5 and 6 are taken as an address and the
                    // status sits at index 7.
                    byte[] dataContentLengthByte = {0x00, 0x00, buffer[5], buffer[6]};
                    LogUtil.error("Protocol", "------protocol ----- address = " + StringUtil.bytesToHexString(dataContentLengthByte), false);
                    dataContentLength = ByteUtils.toInt(dataContentLengthByte);
                    packetData.setContentLength(dataContentLength);
                }

                short deviceStatus = ((short) (buffer[startIndex])); // STATUS
                // Masking turns the signed byte into a value from 0 to 255, so 0x80 reads as 128
                // and matches the success check below.
                deviceStatus = ((short) (deviceStatus & 0xff));

                packetData.setStatus(deviceStatus);
                String message = (String) this.statusMessages.get(deviceStatus);

                // Any status other than 128 ends decoding with its mapped message, which may be
                // null, and leaves the payload fields unset.
                if (deviceStatus != 128) {
                    dm.setMessage(message);
                    return;
                }

                // The payload lies between the status byte and the final checksum byte, which is
                // excluded.
                message = parseReply(packetData, buffer, functionCode, (startIndex + 1), (buffer.length - 1));
                dm.setMessage(message);
            }
        } else {
            String message = context.getResources().getString(R.string.bt_msg_status_data_length_zero);
            dm.setMessage(message);
        }
    }

    /**
     * Writes 0xFF, the function code and the string's bytes in the platform default charset,
     * zero-padded to 32. For a string of up to 32 bytes the length field is 34 and the frame 38
     * bytes, filling the 38-slot array, so the encoded string must not exceed 32 bytes.
     */
    public byte[] buildStringFrame(byte functionCode, String data) {
        char[] charArray = new char[38];

        charArray[0] = 0xAA;
        short charArrayLen = 3;

        charArray[charArrayLen] = 0xFF;
        charArrayLen++;

        charArray[charArrayLen] = (char) functionCode;
        charArrayLen++;

        byte[] prile = data.getBytes();
        for (int i = 0; i < prile.length; i++) {
            charArray[charArrayLen] = (char) (prile[i] & 0xff);
            charArrayLen++;
        }//end for
        if (prile.length < 32) {
            for (int i = 0; i < (32 - prile.length); i++) {
                charArray[charArrayLen] = 0x00;
                charArrayLen++;
            }
        }
        short dataLength = ((short) (charArrayLen - 3));//数据包长度
        charArray[1] = (char) (dataLength >> 8);
        charArray[2] = (char) (dataLength & 0xff);


        char checkSum = computeChecksum(charArray);
        charArray[charArrayLen] = checkSum;
        return toByteArray(charArray, (short) (charArrayLen + 1));
    }

    /**
     * Frame carrying one data byte after the function code: the length field is 3 and the frame 7
     * bytes in all.
     */
    public byte[] buildTwoByteFrame(byte functionCode, byte data) {
        char[] charArray = new char[7];

        charArray[0] = 0xAA;
        short charArrayLen = 3;

        charArray[charArrayLen] = 0xFF;
        charArrayLen++;

        charArray[charArrayLen] = (char) functionCode;
        charArrayLen++;

        charArray[charArrayLen] = (char) (data & 0xff);
        charArrayLen++;

        short dataLength = ((short) (charArrayLen - 3));//数据包长度
        charArray[1] = (char) (dataLength >> 8);
        charArray[2] = (char) (dataLength & 0xff);


        char checkSum = computeChecksum(charArray);
        charArray[charArrayLen] = checkSum;
        return toByteArray(charArray, (short) (charArrayLen + 1));
    }

    /**
     * Encodes the first lenght chars as ISO-8859-1, one byte per char, which drops any unused
     * slots past the checksum. Returns null if encoding throws.
     */
    public byte[] toByteArray(char[] inputChars, short lenght) {
        String outString = new String(inputChars, 0, lenght);
        byte[] outBytes = null;
        try {
            outBytes = outString.getBytes("ISO-8859-1");

            String outContent = HexDumper.dumpHexString(outBytes);
            LogUtil.error("Protocol", "outString len = " + outBytes.length + " : " + outContent, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return outBytes;
    }

    /**
     * Smallest frame: no payload, a length field of 2 and six bytes in all, so the seventh slot of
     * the array is never sent.
     */
    public byte[] buildShortCommand(byte functionCode) {
        char[] outStringChars = new char[7];
        outStringChars[0] = (char) 0xAA;

        // 데이터 길이를 계산한다. (데이터 시작 위치 = 3이므로 CHECKSUM 위치 - 3)
        short dataOutLength = 3;

        // 기기번호를 쓴다.
        outStringChars[dataOutLength] = 0xFF;
        dataOutLength++;

        // 명령어를 쓴다.
        outStringChars[dataOutLength] = (char) functionCode;
        dataOutLength++;

        // 데이터 길이를 구한다 (데이터 시작 위치 = 3이므로 CHECKSUM 위치 - 3)
        short dataLength = (short) (dataOutLength - 3);

        // 데이터 길이를 쓴다.
        outStringChars[1] = (char) (dataLength >> 8);
        outStringChars[2] = (char) (dataLength & 0xff);

        // CHECKSUM를 쓴다.
        outStringChars[dataOutLength] = computeChecksum(outStringChars);
        return toByteArray(outStringChars, (short) (dataOutLength + 1));
    }

    /**
     * Address frame with function code 17.
     */
    public byte[] buildPageRequest(int address, short length) {
        return buildAddressFrame((byte) 17, address, length);
    }

    /**
     * Writes 0xFF, the function code, then address and length as two bytes each, high byte first.
     * The length field is 6 and the frame 10 bytes, matching the array.
     */
    public byte[] buildAddressFrame(byte functionCode, int address, short length) {
        char[] outStringChars = new char[3 + 7];
        outStringChars[0] = (char) 0xAA;

        // 데이터 길이를 계산한다. (데이터 시작 위치 = 3이므로 CHECKSUM 위치 - 3)
        short dataOutLength = 3;

        // 기기번호를 쓴다.
        outStringChars[dataOutLength] = 0xFF;
        dataOutLength++;

        // 명령어를 쓴다.
        outStringChars[dataOutLength] = (char) functionCode;
        dataOutLength++;


        outStringChars[dataOutLength] = (char) (address >> 8);
        dataOutLength++;

        outStringChars[dataOutLength] = (char) (address & 0xff);
        dataOutLength++;

        outStringChars[dataOutLength] = (char) (length >> 8);
        dataOutLength++;

        outStringChars[dataOutLength] = (char) (length & 0xff);
        dataOutLength++;


        short dataLength = (short) (dataOutLength - 3);

        outStringChars[1] = (char) (dataLength >> 8);
        outStringChars[2] = (char) (dataLength & 0xff);
        outStringChars[dataOutLength] = computeChecksum(outStringChars);

        return toByteArray(outStringChars, (short) (dataOutLength + 1));
    }

    /**
     * Integer division by the 800-unit page size; for example, 1700 gives page 2, and
     * getPageOffset gives the remainder, 100.
     */
    public int getPageIndex(int address) {
        return address / 800;
    }

    public int getPageOffset(int address) {
        return address % 800;
    }

    /**
     * Writes 0xFF, the function code, dataType, the string's bytes zero-padded to 32, mainAddress
     * as four bytes (high first), length as two bytes, then the first length bytes of writeData.
     * The length field is 41 + length and the frame 45 + length bytes, exactly the array size. So
     * the string must encode to at most 32 bytes, and writeData must hold at least length bytes.
     */
    public byte[] buildExtendedFrame(byte functionCode, String para_Str_Data, byte dataType, int mainAddress, short length,
                                     byte[] writeData) {
        char[] outStringChars = new char[6 + 1 + 32 + 4 + 2 + length];
        outStringChars[0] = (char) 0xAA;

        // 데이터 길이를 계산한다. (데이터 시작 위치 = 3이므로 CHECKSUM 위치 - 3)
        short dataOutLength = 3;

        // 기기번호를 쓴다.
        outStringChars[dataOutLength] = 0xFF;
        dataOutLength++;

        // 명령어를 쓴다.
        outStringChars[dataOutLength] = (char) functionCode;
        dataOutLength++;


        outStringChars[dataOutLength] = (char) dataType;
        dataOutLength++;

        byte[] prile = para_Str_Data.getBytes();
        for (int i = 0; i < prile.length; i++) {
            outStringChars[dataOutLength] = (char) (prile[i] & 0xff);
            dataOutLength++;
        }//end for
        if (prile.length < 32) {
            for (int i = 0; i < (32 - prile.length); i++) {
                outStringChars[dataOutLength] = 0x00;
                dataOutLength++;
            }
        }

        outStringChars[dataOutLength] = (char) ((mainAddress & 0xff000000) >> 24);
        dataOutLength++;

        outStringChars[dataOutLength] = (char) ((mainAddress & 0x00ff0000) >> 16);
        dataOutLength++;


        outStringChars[dataOutLength] = (char) ((mainAddress & 0x0000ff00) >> 8);
        dataOutLength++;

        outStringChars[dataOutLength] = (char) (mainAddress & 0xff);
        dataOutLength++;

        outStringChars[dataOutLength] = (char) (length >> 8);
        dataOutLength++;


        outStringChars[dataOutLength] = (char) (length & 0xff);
        dataOutLength++;


        LogUtil.error("Protocol", "length = " + writeData.length, false);
        for (int i = 0; i < length; i++) {
            outStringChars[dataOutLength] = (char) (writeData[i] & 0xFF);
            dataOutLength++;
        }


        short dataLength = (short) (dataOutLength - 3);

        outStringChars[1] = (char) (dataLength >> 8);
        outStringChars[2] = (char) (dataLength & 0xff);
        outStringChars[dataOutLength] = computeChecksum(outStringChars);

        return toByteArray(outStringChars, (short) (dataOutLength + 1));
    }

    /**
     * Fixed function code 0x40 with no payload: AA 00 02 FF 40, then the checksum 0xBF, since 0x02
     * + 0xFF + 0x40 = 0x141 and 256 - 0x41 = 0xBF.
     */
    public byte[] buildAtFrame() {
        char[] outStringChars = new char[6];
        outStringChars[0] = (char) 0xAA;

        // 데이터 길이를 계산한다. (데이터 시작 위치 = 3이므로 CHECKSUM 위치 - 3)
        short dataOutLength = 3;

        // 기기번호를 쓴다.
        outStringChars[dataOutLength] = 0xFF;
        dataOutLength++;

        // 명령어를 쓴다.
        outStringChars[dataOutLength] = 0x40;
        dataOutLength++;


        short dataLength = (short) (dataOutLength - 3);

        outStringChars[1] = (char) (dataLength >> 8);
        outStringChars[2] = (char) (dataLength & 0xff);
        outStringChars[dataOutLength] = computeChecksum(outStringChars);

        return toByteArray(outStringChars, (short) (dataOutLength + 1));
    }

    /**
     * Like buildStringFrame, but copies the string's chars without encoding, so each char must lie
     * within 0 to 255 to survive toByteArray. A string shorter than 32 chars is zero-padded to 32,
     * giving a 38-byte frame.
     */
    public byte[] buildFixedStringFrame(byte functionCode, String data) {
        char[] outStringChars = new char[38];
        outStringChars[0] = (char) 0xAA;

        // 데이터 길이를 계산한다. (데이터 시작 위치 = 3이므로 CHECKSUM 위치 - 3)
        short dataOutLength = 3;

        // 기기번호를 쓴다.
        outStringChars[dataOutLength] = 0xFF;
        dataOutLength++;

        // 명령어를 쓴다.
        outStringChars[dataOutLength] = (char) functionCode;
        dataOutLength++;

        char[] prile = data.toCharArray();
        if (prile.length >= 32) {
            for (int i = 0; i < prile.length; i++) {
                outStringChars[dataOutLength] = prile[i];
                dataOutLength++;
            }
        } else {
            for (int i = 0; i < 32; i++) {
                if (i < prile.length) {

                    outStringChars[dataOutLength] = prile[i];
                    dataOutLength++;

                } else {
                    outStringChars[dataOutLength] = 0x00;
                    dataOutLength++;
                }

            }

        }

        short dataLength = (short) (dataOutLength - 3);

        outStringChars[1] = (char) (dataLength >> 8);
        outStringChars[2] = (char) (dataLength & 0xff);

        outStringChars[dataOutLength] = computeChecksum(outStringChars);

        return toByteArray(outStringChars, (short) (dataOutLength + 1));
    }

    /**
     * Writes 0xFF, the function code, the Integer parameter and length as two bytes each (high
     * first), then the chars of para_Str_Data zero-padded to length. The frame is 10 + length
     * bytes, exactly the array, so the string may have at most length chars. The padding loop runs
     * zero times when the two are equal.
     */
    public byte[] buildNamedFrame(byte functionCode, int Integer, short length, String para_Str_Data) {
        char[] outStringChars = new char[10 + length];
        outStringChars[0] = (char) 0xAA;

        // 데이터 길이를 계산한다. (데이터 시작 위치 = 3이므로 CHECKSUM 위치 - 3)
        short dataOutLength = 3;

        // 기기번호를 쓴다.
        outStringChars[dataOutLength] = 0xFF;
        dataOutLength++;

        // 명령어를 쓴다.
        outStringChars[dataOutLength] = (char) functionCode;
        dataOutLength++;


        outStringChars[dataOutLength] = (char) (Integer >> 8);
        dataOutLength++;

        outStringChars[dataOutLength] = (char) (Integer & 0xff);
        dataOutLength++;

        outStringChars[dataOutLength] = (char) (length >> 8);
        dataOutLength++;


        outStringChars[dataOutLength] = (char) (length & 0xff);
        dataOutLength++;


        char[] prile = para_Str_Data.toCharArray();
        LogUtil.error("Protocol", "ch.length = " + prile.length, false);
        LogUtil.error("Protocol", "para_Str_Data.length = " + para_Str_Data.length(), false);
        for (int i = 0; i < prile.length; i++) {
            outStringChars[dataOutLength] = prile[i];
            dataOutLength++;
        }

        if (length - prile.length != 0) {
            for (int i = 0; i < (length - prile.length); i++) {
                outStringChars[dataOutLength] = 0x00;
                dataOutLength++;
            }
        }


        short dataLength = (short) (dataOutLength - 3);

        outStringChars[1] = (char) (dataLength >> 8);
        outStringChars[2] = (char) (dataLength & 0xff);
        outStringChars[dataOutLength] = computeChecksum(outStringChars);

        return toByteArray(outStringChars, (short) (dataOutLength + 1));
    }


}
