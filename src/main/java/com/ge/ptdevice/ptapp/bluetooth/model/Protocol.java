/*
 * Builds command frames for a device link and parses the device's replies. Each builder fills a
 * char array that starts with 0xAA and writes the length of what follows that marker into indexes
 * 1 and 2. It then appends a checksum from createSumCheck and hands the array to msg_Output, which
 * turns each char into one ISO-8859-1 byte. Replies are handled in one of two ways: the *_Respond
 * methods check the checksum and return text, while decodeReceiveData fills a BluetoothData, sets
 * a message on BluetoothStatus and passes the payload to decodeFunctionCode. Several public
 * builders and parsers only delegate to another one that uses the same layout.
 */
package com.ge.ptdevice.ptapp.bluetooth.model;

import android.content.Context;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.bluetooth.interfaces.BluetoothProtocol;
import com.ge.ptdevice.ptapp.utils.LogUtils;
import com.ge.ptdevice.ptapp.utils.StringUtils;
import com.hoho.android.usbserial.util.HexDump;

import java.io.UnsupportedEncodingException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each builder allocates its own array, so the only state shared between calls is the Context and
 * statusMap, and neither changes after construction.
 */
public class Protocol implements BluetoothProtocol {
	private Context mContext;
	static final String TAG = "Protocol";
	/**
	 * Keys must be boxed as Short, and decodeReceiveData looks them up with a short. A lookup with
	 * an Integer key would never match, and any code not listed here yields null.
	 */
	private HashMap<Short, String> statusMap; // <errorCode, errorMsg>

	public Protocol(Context context) {
		this.mContext = context;
		// The strings are read from resources once, here, so the Context must already be able to
		// supply them when the object is built.
		initStatusMap();
	}

	private void initStatusMap() {
		statusMap = new HashMap<Short, String>();
		// Only 0x80 to 0x83 are mapped; 0x80 is the success status that decodeReceiveData checks
		// for.
		statusMap.put((short) 0x80,
				mContext.getResources().getString(R.string.bt_msg_status_success));
		statusMap.put((short) 0x81,
				mContext.getResources().getString(R.string.bt_msg_status_illegal_request));
		statusMap.put((short) 0x82,
				mContext.getResources().getString(R.string.bt_msg_status_device_failure));
		statusMap.put((short) 0x83,
				mContext.getResources().getString(R.string.bt_msg_status_checksum_error));
	}


	/**
	 * Writes seven chars and then the checksum, so the result is 8 bytes. The array has 10 slots;
	 * the spare slots stay 0, add nothing to the checksum, and are cut off by msg_Output, which
	 * sends only send_index chars.
	 */
	public byte[] readVariable(byte para_Func_Code, int para_Address,
							   short para_Var_Num) {
		char data[] = new char[10];
		short send_index = 0, function_start_index = 0, function_end_index = 0;

		data[send_index++] = 0xAA;

		function_start_index = send_index;

		data[send_index++] = 0xFF;
		data[send_index++] = (char) para_Func_Code;
		data[send_index++] = (char) (para_Address >> 8);
		data[send_index++] = (char) (para_Address & 0xff);
		data[send_index++] = (char) (para_Var_Num >> 8);
		data[send_index++] = (char) (para_Var_Num & 0xff);

		function_end_index = send_index;

		// Counts the slots after the 0xAA marker. Here function_start_index is 1 and
		// function_end_index is 7, so length is 6.
		int length = function_end_index - function_start_index;

		// The length is split high byte first: 6 becomes 0x00 in slot 1 and 0x06 in slot 2.
		data[1] = (char) (length >> 8);
		data[2] = (char) (length & 0xff);

		// createSumCheck sums the whole array from index 1. That is correct only because every
		// slot past send_index is still zero at this point, so the checksum must be the last value
		// written.
		data[send_index++] = createSumCheck(data);

		return msg_Output(data, send_index);
	}


	/**
	 * Carries the fixed code 0x40 and no arguments: three chars plus the checksum, 4 bytes in all.
	 */
	public byte[] writePTDeviceUpdate() {
		char data[] = new char[6];
		short send_index = 0, function_start_index = 0, function_end_index = 0;

		data[send_index++] = 0xAA;

		function_start_index = send_index;

		data[send_index++] = 0xFF;
		data[send_index++] = (char) 0x40;

		function_end_index = send_index;

		int length = function_end_index - function_start_index;

		data[1] = (char) (length >> 8);
		data[2] = (char) (length & 0xff);

		data[send_index++] = createSumCheck(data);

		return msg_Output(data, send_index);
	}


	public byte[] writeVariableSystemCmd(byte para_Func_Code, short system_cmd,
										 byte[] write_data) {
		char data[];
		short send_index = 0, function_start_index = 0, function_end_index = 0;

		// A null or empty write_data gives a 7-slot array. Four chars plus the checksum are sent,
		// 5 bytes.
		if (null != write_data && write_data.length > 0) {
			data = new char[write_data.length + 7];
		} else {
			data = new char[7];
		}

		data[send_index++] = 0xAA;

		function_start_index = send_index;

		data[send_index++] = 0xFF;
		data[send_index++] = (char) para_Func_Code;
		// system_cmd takes a single slot, so only its low byte is meant to travel.
		data[send_index++] = (char) system_cmd;

		if (null != write_data && write_data.length > 0) {
			for (int i = 0; i < write_data.length; i++) {
				// Masking with 0xFF turns a negative byte such as (byte) 0xF0 into char 0xF0
				// rather than 0xFFF0, so msg_Output encodes it as the same single byte.
				data[send_index++] = (char) (write_data[i] & 0xFF);
			}
		}

		function_end_index = send_index;

		int length = function_end_index - function_start_index;

		data[1] = (char) (length >> 8);
		data[2] = (char) (length & 0xff);

		data[send_index++] = createSumCheck(data);

		return msg_Output(data, send_index);
	}


	/**
	 * Same layout as the byte[] overload, but chars are copied unmasked. Each one should be in 0
	 * to 255 to come out of msg_Output as the same single byte.
	 */
	public byte[] writeVariableSystemCmd(byte para_Func_Code, short system_cmd,
										 char[] write_data) {
		char data[];
		short send_index = 0, function_start_index = 0, function_end_index = 0;

		if (null != write_data && write_data.length > 0) {
			data = new char[write_data.length + 7];
		} else {
			data = new char[7];
		}

		data[send_index++] = 0xAA;

		function_start_index = send_index;

		data[send_index++] = 0xFF;
		data[send_index++] = (char) para_Func_Code;
		data[send_index++] = (char) system_cmd;

		if (null != write_data && write_data.length > 0) {
			for (int i = 0; i < write_data.length; i++) {
				data[send_index++] = write_data[i];
			}
		}

		function_end_index = send_index;

		int length = function_end_index - function_start_index;

		data[1] = (char) (length >> 8);
		data[2] = (char) (length & 0xff);

		data[send_index++] = createSumCheck(data);

		return msg_Output(data, send_index);
	}


	/**
	 * Names under 32 chars are zero-padded to exactly 32 slots, and names of 32 or more are copied
	 * whole with no padding. With a name of at most 32 chars the frame is 3 + 32 chars plus the
	 * checksum, 36 bytes.
	 */
	public byte[] writeSaveNewPresetsFile(byte para_Func_Code,
										  String fileName) {
		char data[] = new char[38];
		short send_index = 0, function_start_index = 0, function_end_index = 0;

		data[send_index++] = 0xAA;

		function_start_index = send_index;

		data[send_index++] = 0xFF;
		data[send_index++] = (char) para_Func_Code;

		// Uses the string's chars directly, not encoded bytes as readFile and the other file
		// builders do.
		char[] ch = fileName.toCharArray();

		if (ch.length >= 32) {
			for (int i = 0; i < ch.length; i++) {
				data[send_index++] = ch[i];
			}
		} else {
			for (int i = 0; i < 32; i++) {
				if (i < ch.length) {
					data[send_index++] = ch[i];
				} else {
					data[send_index++] = (char) 0x00;
				}
			}
		}

		function_end_index = send_index;

		int length = function_end_index - function_start_index;

		data[1] = (char) (length >> 8);
		data[2] = (char) (length & 0xff);

		data[send_index++] = createSumCheck(data);

		return msg_Output(data, send_index);
	}


	/**
	 * Exactly four value bytes are written whatever para_Var_Num is. The array sized 10 + 4 *
	 * para_Var_Num only leaves zero slack, which msg_Output drops.
	 */
	public byte[] writeVariable(byte para_Func_Code, int para_Address,
								short para_Var_Num, byte[] para_Data, byte valueType) {
		short send_index = 0, function_start_index = 0, function_end_index = 0;

		char data[] = new char[10 + 4 * para_Var_Num];

		data[send_index++] = 0xAA;

		function_start_index = send_index;

		data[send_index++] = 0xFF;
		data[send_index++] = (char) para_Func_Code;
		data[send_index++] = (char) (para_Address >> 8);
		data[send_index++] = (char) (para_Address & 0xff);
		data[send_index++] = (char) (para_Var_Num >> 8);
		data[send_index++] = (char) (para_Var_Num & 0xff);

		// For valueType 1 the raw bytes are decoded as ISO-8859-1, which maps each byte to the
		// char with the same value, so the first four bytes go out unchanged. para_Data must hold
		// at least four bytes. A valueType other than 0 or 1 writes no value at all.
		if (valueType == 1) {
			LogUtils.e(TAG, "writeVariable para_Data = "+ StringUtils.Bytes2HexString(para_Data), false);
			Charset cs = Charset.forName("ISO-8859-1");
			ByteBuffer bb = ByteBuffer.allocate(para_Data.length);
			bb.put(para_Data);
			((Buffer) bb).flip();
			CharBuffer cb = cs.decode(bb);
			char[] array = cb.array();

			for (int i = 0; i < 4; i++) {
				data[send_index++] = array[i];
			}

		} else if (valueType == 0) {
			// For valueType 0 the bytes become an int that is then split high byte first. For
			// example 1111 (0x0457) is sent as 0x00, 0x00, 0x04, 0x57.
			int valueData = ProtocolTool.byteArray2int(para_Data);
			LogUtils.e(TAG, "writeVariable valueData = " + valueData, false);

			data[send_index++] = (char) ((valueData & 0xff000000) >>> 24);
			data[send_index++] = (char) ((valueData & 0x00ff0000) >> 16);
			data[send_index++] = (char) ((valueData & 0x0000ff00) >> 8);
			data[send_index++] = (char) (valueData & 0x000000ff);
		}

		function_end_index = send_index;

		int length = function_end_index - function_start_index;

		data[1] = (char) (length >> 8);
		data[2] = (char) (length & 0xff);

		data[send_index++] = createSumCheck(data);

		return msg_Output(data, send_index);
	}


	public byte[] readString(int para_Address, short para_Str_Length) {

		// Reuses the read-variable layout with function code 0x11. The string length goes in the
		// count field.
		return readVariable((byte) 0x11, para_Address, para_Str_Length);
	}


	/**
	 * The frame is the 7-char header, para_Str_Length chars of text and padding, then the
	 * checksum. The text is expected to be no longer than para_Str_Length.
	 */
	public byte[] writeString(byte para_Func_Code, int para_Address,
							  short para_Str_Length, String para_Str_Data) {
		short send_index = 0, function_start_index = 0, function_end_index = 0;

		char data[] = new char[10 + para_Str_Length];

		data[send_index++] = 0xAA;

		function_start_index = send_index;

		data[send_index++] = 0xFF;
		data[send_index++] = (char) para_Func_Code;
		data[send_index++] = (char) (para_Address >> 8);
		data[send_index++] = (char) (para_Address & 0xff);
		data[send_index++] = (char) (para_Str_Length >> 8);
		data[send_index++] = (char) (para_Str_Length & 0xff);

		// These are chars, not encoded bytes, so each should be in 0 to 255 to survive msg_Output
		// as one byte.
		char[] ch = para_Str_Data.toCharArray();

		LogUtils.e(TAG, "ch.length = " + ch.length, false);
		LogUtils.e(TAG, "para_Str_Data.length = " + para_Str_Data.length(), false);

		for (int i = 0; i < ch.length; i++) {
			data[send_index++] = ch[i];
		}

		// Pads with zeros up to the declared length. For example "AB" with a length of 8 gets six
		// zero slots. When the text already fills the length, nothing is added.
		if (para_Str_Length - ch.length != 0) {
			for (int i = 0; i < para_Str_Length - ch.length; i++) {
				data[send_index++] = (char) 0x00;
			}
		}

		function_end_index = send_index;

		int length = function_end_index - function_start_index;

		data[1] = (char) (length >> 8);
		data[2] = (char) (length & 0xff);

		data[send_index++] = createSumCheck(data);

		return msg_Output(data, send_index);
	}


	/**
	 * The layout is marker, two length slots, a 32-byte name, a two-byte offset and a two-byte
	 * count: 39 chars plus the checksum, 40 bytes. getBytes uses the platform default charset.
	 */
	public byte[] readFile(byte para_Func_Code, String para_File_Name,
						   short para_Off_Set, short para_Read_byte) {
		char data[] = new char[42];
		short send_index = 0, function_start_index = 0, function_end_index = 0;

		data[send_index++] = 0xAA;

		function_start_index = send_index;

		data[send_index++] = 0xFF;
		data[send_index++] = (char) para_Func_Code;
		byte[] get_File_Name_byte = para_File_Name.getBytes();

		for (int i = 0; i < get_File_Name_byte.length; i++) {
			data[send_index++] = (char) (get_File_Name_byte[i] & 0xFF);
		}

		// Zero padding keeps the offset field at the same place for every name up to 32 bytes
		// long.
		if (get_File_Name_byte.length < 32) {
			for (int i = 0; i < (32 - get_File_Name_byte.length); i++) {
				data[send_index++] = (char) 0x00;
			}
		}

		// The offset and the read count are each sent high byte first.
		data[send_index++] = (char) (para_Off_Set >> 8);
		data[send_index++] = (char) (para_Off_Set & 0xff);
		data[send_index++] = (char) (para_Read_byte >> 8);
		data[send_index++] = (char) (para_Read_byte & 0xff);

		function_end_index = send_index;

		int length = function_end_index - function_start_index;

		data[1] = (char) (length >> 8);
		data[2] = (char) (length & 0xff);

		data[send_index++] = createSumCheck(data);

		return msg_Output(data, send_index);
	}


	/**
	 * Four chars plus the checksum, 5 bytes. The file type is masked so a negative byte stays one
	 * byte.
	 */
	public byte[] getDeviceInfo(byte para_Func_Code, byte paraFileType) {
		char data[] = new char[7];
		short send_index = 0, function_start_index = 0, function_end_index = 0;

		data[send_index++] = 0xAA;

		function_start_index = send_index;

		data[send_index++] = 0xFF;
		data[send_index++] = (char) para_Func_Code;
		data[send_index++] = (char) (paraFileType & 0xFF);

		function_end_index = send_index;

		int length = function_end_index - function_start_index;

		data[1] = (char) (length >> 8);
		data[2] = (char) (length & 0xff);

		data[send_index++] = createSumCheck(data);

		return msg_Output(data, send_index);
	}


	/**
	 * Has a file-type slot, then two names, each zero-padded to 32 bytes, so the second name
	 * always starts 32 bytes after the first. That is 4 + 64 chars plus the checksum, 69 bytes.
	 */
	public byte[] superRenameFile(byte para_Func_Code, byte para_File_Type,
							 String para_File_Name, String para_Rename) {
		char data[] = new char[71];
		short send_index = 0, function_start_index = 0, function_end_index = 0;

		data[send_index++] = 0xAA;

		function_start_index = send_index;

		data[send_index++] = 0xFF;
		data[send_index++] = (char) para_Func_Code;
		data[send_index++] = (char) para_File_Type;

		byte[] get_File_Name_byte = para_File_Name.getBytes();

		for (int i = 0; i < get_File_Name_byte.length; i++) {
			data[send_index++] = (char) (get_File_Name_byte[i] & 0xFF);
		}

		if (get_File_Name_byte.length < 32) {
			for (int i = 0; i < (32 - get_File_Name_byte.length); i++) {
				data[send_index++] = (char) 0x00;
			}
		}

		byte[] get_Rename = para_Rename.getBytes();

		for (int i = 0; i < get_Rename.length; i++) {
			data[send_index++] = (char) (get_Rename[i] & 0xFF);
		}

		if (get_Rename.length < 32) {
			for (int i = 0; i < (32 - get_Rename.length); i++) {
				data[send_index++] = (char) 0x00;
			}
		}

		function_end_index = send_index;

		int length = function_end_index - function_start_index;

		data[1] = (char) (length >> 8);
		data[2] = (char) (length & 0xff);

		data[send_index++] = createSumCheck(data);

		return msg_Output(data, send_index);
	}


	public byte[] superCopyFile(byte para_Func_Code, byte para_File_Type,
							 String para_File_Name, String para_Rename) {

		// Copy and rename share one layout, so the caller's function code is the only thing that
		// tells them apart.
		return superRenameFile(para_Func_Code, para_File_Type,
				para_File_Name, para_Rename);
	}


	public byte[] superDeleteFile(byte para_Func_Code, byte para_File_Type,
							 String para_File_Name) {
		// Has a file-type slot and one 32-byte name: 36 chars plus the checksum, 37 bytes.
		char data[] = new char[39];
		short send_index = 0, function_start_index = 0, function_end_index = 0;

		data[send_index++] = 0xAA;

		function_start_index = send_index;

		data[send_index++] = 0xFF;
		data[send_index++] = (char) para_Func_Code;
		data[send_index++] = (char) para_File_Type;

		byte[] get_File_Name_byte = para_File_Name.getBytes();

		for (int i = 0; i < get_File_Name_byte.length; i++) {
			data[send_index++] = (char) (get_File_Name_byte[i] & 0xFF);
		}

		if (get_File_Name_byte.length < 32) {
			for (int i = 0; i < (32 - get_File_Name_byte.length); i++) {
				data[send_index++] = (char) 0x00;
			}
		}

		function_end_index = send_index;

		int length = function_end_index - function_start_index;

		data[1] = (char) (length >> 8);
		data[2] = (char) (length & 0xff);

		data[send_index++] = createSumCheck(data);

		return msg_Output(data, send_index);
	}


	public byte[] writeFile(byte para_Func_Code, String para_File_Name,
							byte para_File_Type, int para_Off_Set, short para_Write_byte,
							byte[] para_Data) {
		// The layout is 4 chars, a 32-byte name, a 4-byte offset, a 2-byte count and then
		// para_Write_byte data bytes. For 800 data bytes that is 842 chars plus the checksum, 843
		// bytes.
		char data[] = new char[45 + para_Write_byte];
		short send_index = 0, function_start_index = 0, function_end_index = 0;

		data[send_index++] = 0xAA;

		function_start_index = send_index;

		data[send_index++] = 0xFF;
		data[send_index++] = (char) para_Func_Code;
		data[send_index++] = (char) para_File_Type;

		byte[] get_File_Name_byte = para_File_Name.getBytes();

		for (int i = 0; i < get_File_Name_byte.length; i++) {
			data[send_index++] = (char) (get_File_Name_byte[i] & 0xFF);
		}

		if (get_File_Name_byte.length < 32) {
			for (int i = 0; i < (32 - get_File_Name_byte.length); i++) {
				data[send_index++] = (char) 0x00;
			}
		}

		// The offset is written as four bytes, high byte first.
		int valueData = (int) para_Off_Set;

		data[send_index++] = (char) ((valueData & 0xff000000) >> 24);
		data[send_index++] = (char) ((valueData & 0x00ff0000) >> 16);
		data[send_index++] = (char) ((valueData & 0x0000ff00) >> 8);
		data[send_index++] = (char) (valueData & 0x000000ff);

		data[send_index++] = (char) (para_Write_byte >> 8);
		data[send_index++] = (char) (para_Write_byte & 0xff);

		LogUtils.e(TAG, "length = " + para_Data.length, false);
		// Copies exactly para_Write_byte bytes. para_Data must hold at least that many, and any
		// further bytes are ignored.
		for (int i = 0; i < para_Write_byte; i++) {
			data[send_index++] = (char) (para_Data[i] & 0xFF);
		}

		function_end_index = send_index;

		int length = function_end_index - function_start_index;

		data[1] = (char) (length >> 8);
		data[2] = (char) (length & 0xff);

		data[send_index++] = createSumCheck(data);

		return msg_Output(data, send_index);
	}


	public byte[] renameFile(byte para_Func_Code, String para_File_Name,
							 String para_Rename) {
		// Without a file-type slot the frame is 3 + 64 chars plus the checksum, 68 bytes.
		char data[] = new char[70];
		short send_index = 0, function_start_index = 0, function_end_index = 0;

		data[send_index++] = 0xAA;

		function_start_index = send_index;

		data[send_index++] = 0xFF;
		data[send_index++] = (char) para_Func_Code;
		// As in superRenameFile, each name is zero-padded to 32 bytes so the second name always
		// starts 32 bytes after the first.
		byte[] get_File_Name_byte = para_File_Name.getBytes();

		for (int i = 0; i < get_File_Name_byte.length; i++) {
			data[send_index++] = (char) (get_File_Name_byte[i] & 0xFF);
		}

		if (get_File_Name_byte.length < 32) {
			for (int i = 0; i < (32 - get_File_Name_byte.length); i++) {
				data[send_index++] = (char) 0x00;
			}
		}

		byte[] get_Rename = para_Rename.getBytes();

		for (int i = 0; i < get_Rename.length; i++) {
			data[send_index++] = (char) (get_Rename[i] & 0xFF);
		}

		if (get_Rename.length < 32) {
			for (int i = 0; i < (32 - get_Rename.length); i++) {
				data[send_index++] = (char) 0x00;
			}
		}

		function_end_index = send_index;

		int length = function_end_index - function_start_index;

		data[1] = (char) (length >> 8);
		data[2] = (char) (length & 0xff);

		data[send_index++] = createSumCheck(data);

		return msg_Output(data, send_index);
	}


	public byte[] deleteFile(byte para_Func_Code, String para_File_Name) {
		// Has one zero-padded 32-byte name: 35 chars plus the checksum, 36 bytes.
		// GetActiveFileContent and SetActiveSiteFile also build their frames through this method.
		char data[] = new char[38];
		short send_index = 0, function_start_index = 0, function_end_index = 0;

		data[send_index++] = 0xAA;

		function_start_index = send_index;

		data[send_index++] = 0xFF;
		data[send_index++] = (char) para_Func_Code;
		byte[] get_File_Name_byte = para_File_Name.getBytes();

		for (int i = 0; i < get_File_Name_byte.length; i++) {
			data[send_index++] = (char) (get_File_Name_byte[i] & 0xFF);
		}

		if (get_File_Name_byte.length < 32) {
			for (int i = 0; i < (32 - get_File_Name_byte.length); i++) {
				data[send_index++] = (char) 0x00;
			}
		}

		function_end_index = send_index;

		int length = function_end_index - function_start_index;

		data[1] = (char) (length >> 8);
		data[2] = (char) (length & 0xff);

		data[send_index++] = createSumCheck(data);

		return msg_Output(data, send_index);
	}


	public byte[] copyFile(byte para_Func_Code, String para_File_Name,
							 String para_Copy_Name) {
		// Copy and rename use the same two-name layout and differ only in the function code the
		// caller passes.
		return renameFile(para_Func_Code, para_File_Name, para_Copy_Name);
	}


	public byte[] GetAllFiles(byte para_Func_Code) {
		// Carries only the function code: 3 chars plus the checksum, 4 bytes.
		char data[] = new char[7];
		short send_index = 0, function_start_index = 0, function_end_index = 0;

		data[send_index++] = 0xAA;

		function_start_index = send_index;

		data[send_index++] = 0xFF;
		data[send_index++] = (char) para_Func_Code;

		function_end_index = send_index;

		int length = function_end_index - function_start_index;

		data[1] = (char) (length >> 8);
		data[2] = (char) (length & 0xff);

		data[send_index++] = createSumCheck(data);

		return msg_Output(data, send_index);
	}


	public byte[] GetActiveFile(byte para_Func_Code) {
		// Has the same argument-free layout as GetAllFiles, with the caller's function code.
		return GetAllFiles(para_Func_Code);
	}


	public byte[] GetActiveFileContent(byte para_Func_Code, String fileName) {
		// Has the one-name layout of deleteFile, with the caller's function code.
		return deleteFile(para_Func_Code, fileName);
	}


	public byte[] SetActiveSiteFile(byte para_Func_Code, String fileName) {
		// Also reuses the one-name layout of deleteFile.
		return deleteFile(para_Func_Code, fileName);
	}

	// Below functions are common switch functions

	// login device password 1111
	public byte[] dataWrite_Login() {
		// Uses the valueType 0 path, so the int comes out of writeVariable as four bytes, high
		// byte first.
		return writeVariable((byte) 0x02, 1348, (short) 1,
				ProtocolTool.intTobyte(1111), (byte) 0);
	}

	// open device dev_mode = 1
	public byte[] dataWrite_Open() {
		// The open and close variants all write address 1350 and differ only in the dev_mode
		// value.
		return writeVariable((byte) 0x02, 1350, (short) 1,
				ProtocolTool.intTobyte(1), (byte) 0);
	}

	// close device dev_mode = 2
	public byte[] dataWrite_Close() {
		return writeVariable((byte) 0x02, 1350, (short) 1,
				ProtocolTool.intTobyte(2), (byte) 0);
	}

	// close device dev_mode = 4, reset device to factory setting
	public byte[] dataWrite_Close_Reset_Factory() {
		return writeVariable((byte) 0x02, 1350, (short) 1,
				ProtocolTool.intTobyte(4), (byte) 0);
	}

	// close device dev_mode = 3, without saving
	public byte[] dataWrite_Close_No_Save() {
		return writeVariable((byte) 0x02, 1350, (short) 1,
				ProtocolTool.intTobyte(3), (byte) 0);
	}

	// Below functions are common sumCheck functions
	public char createSumCheck(char[] data) {
		// Adds every char from index 1 to the end of the array, keeps the low byte and returns its
		// two's complement. For example, a sum of 0x1234 keeps 0x34 and returns 0xFF - 0x34 + 1 =
		// 0xCC, so the low byte of 0x34 + 0xCC is 0.
		char temp = 0;
		char result = 0x0;

		for (int i = 1; i < data.length; i++) {
			temp = data[i];
			result += temp;
		}

		result &= 0x0ff;

		// A low byte of 0 has to be kept as 0, because 0xFF - 0 + 1 would give 0x100, which is not
		// a byte.
		if (result == 0x00) {
			result = 0x00;
		} else {
			result = (char) (0xFF - result + 0x1);
		}

		return result;

	}

	/**
	 * Sums every byte after the 0xAA marker, checksum included, and accepts the frame when the low
	 * byte is 0. Casting a byte to char sign-extends it, so (byte) 0xCC becomes 0xFFCC, but the
	 * low 8 bits of the total are the same as for an unsigned sum.
	 */
	private boolean sumCheckValid(byte[] data) {
		char temp = 0;
		char result = 0;
		byte checksumSub = 0;
		boolean status = false;

		for (int i = 1; i < data.length; i++) {
			temp = (char) data[i];
			result += temp;
		}

		checksumSub = (byte) (result & 0xFF);
		if (checksumSub == 0) {
			status = true;
		}

		return status;
	}

	// Below functions are common manage functions
	public String errorManage(byte data) {
		// Returns fixed English text, unlike the localized statusMap. Callers only reach it when
		// the status byte is not 0x80.
		String returnString = "";

		if (data == (byte) 0x81) {
			returnString = "Illegal request";
		} else if (data == (byte) 0x82) {
			returnString = "Device failure";
		} else if (data == (byte) 0x83) {
			returnString = "Checksum Error";
		} else {
			returnString = "Other Unknown Error";
		}

		return returnString;
	}

	// Below are the response parsers for the common read and write commands

	// read var
	public String read_Var_Respond(byte[] data, short para_Var_Num) {
		// Returns a checksum failure message, an error text or the content. data must hold at
		// least 4 + 4 * para_Var_Num bytes, because the copy starts at index 4.
		String return_Str = null;

		if (!sumCheckValid(data)) {
			return_Str = "Sumcheck validation failed";
		} else {

			if (data[4] != ((byte) 0x80)) {
				return_Str = errorManage(data[4]);
			} else {
				byte[] getContent = new byte[4 * para_Var_Num];

				for (int i = 0; i < 4 * para_Var_Num; i++) {
					getContent[i] = data[4 + i];
				}

				// Java guarantees ISO-8859-1 support, so the catch is not expected to run; if it
				// did, the method would return null. The charset maps each byte to the char with
				// the same value.
				try {
					return_Str = new String(getContent, "ISO-8859-1");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		}

		return return_Str;
	}

	// write var
	public String write_Var_Respond(byte[] data) {
		// Returns one of three texts: the checksum failure message, the errorManage text for a
		// non-0x80 byte at index 4, or "Success".
		String return_Str = null;

		if (!sumCheckValid(data)) {
			return_Str = "Sumcheck validation failed";
		} else {

			if (data[4] != ((byte) 0x80)) {
				return_Str = errorManage(data[4]);
			} else {
				return_Str = "Success";
			}

		}

		return return_Str;
	}

	// read str function code 0x11
	public String read_Str_Respond(byte[] data, short para_Str_Length) {
		String return_Str = null;

		if (!sumCheckValid(data)) {
			return_Str = "Sumcheck validation failed";
		} else {

			if (data[4] != ((byte) 0x80)) {
				return_Str = errorManage(data[4]);
			} else {
				// Copies para_Str_Length bytes starting at index 4, so data must be at least 4 +
				// para_Str_Length bytes long.
				byte[] getContent = new byte[para_Str_Length];

				for (int i = 0; i < para_Str_Length; i++) {
					getContent[i] = data[4 + i];
				}

				try {
					return_Str = new String(getContent, "ISO-8859-1");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}

		}

		return return_Str;
	}

	// write str
	public String write_Str_Respond(byte[] data) {
		// Write-string, write-file, rename, delete, copy and set-active replies carry only a
		// status, so they all use write_Var_Respond.
		return write_Var_Respond(data);
	}

	// write file
	public String write_File_Respond(byte[] data) {
		return write_Var_Respond(data);
	}

	// rename file
	public String rename_File_Respond(byte[] data) {
		return write_Var_Respond(data);
	}

	// delete file
	public String delete_File_Respond(byte[] data) {
		return write_Var_Respond(data);
	}

	// copy file
	public String copy_File_Respond(byte[] data) {
		return write_Var_Respond(data);
	}

	// get all files
	public ArrayList get_All_Files_Respond(byte[] data, short para_Str_Length) {
		// para_Str_Length is the number of 32-byte names in the reply. On failure the list holds a
		// single message string and no names.
		ArrayList getFileNameList = new ArrayList();

		if (!sumCheckValid(data)) {
			getFileNameList.add("Sumcheck validation failed");
		} else {

			if (data[4] != ((byte) 0x80)) {
				getFileNameList.add(errorManage(data[4]));
			} else {
				byte[] getContent = new byte[32];

				for (int i = 0; i < para_Str_Length; i++) {
					for (int j = 0; j < 32; j++) {
						getContent[j] = data[4 + i * 32 + j];
					}

					getFileNameList.add(new String(getContent));
				}
			}

		}

		return getFileNameList;
	}

	// set active site file
	public String set_Active_File_Respond(byte[] data) {
		return write_Var_Respond(data);
	}

	// Convert the frame to ISO-8859-1 bytes and log it as hex
	public byte[] msg_Output(char[] data, short index) {
		// Takes only the first index chars, so the zero slack in oversized arrays is dropped. For
		// chars in 0 to 255, ISO-8859-1 gives one byte per char of the same value, so the output
		// length equals index.
		String msg = new String(data, 0, index);
		byte outbuf[] = null;

		try {
			// If encoding throws, the method still logs nothing and returns null.
			outbuf = msg.getBytes("ISO-8859-1");
			String outString = HexDump.dumpHexString(outbuf);
			LogUtils.e(TAG, "outString len = " + outbuf.length + " : " + outString, false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return outbuf;
	}

	/**
	 * 判断接受到的数据是否是推送存活的数据
	 */
	public boolean isKeepLiveData(byte[] msg) {
		boolean isKeepLiveData = false;
		// Needs at least 6 bytes. Index 4 is where decodeReceiveData reads the function code, and
		// 0x41 is the push code it handles separately.
		if (msg[4] == 0x41 && msg[5] == 0x07) { // 接收到保持存活的数据
			isKeepLiveData = true;
		}
		return isKeepLiveData;
	}

	/**
	 * 判断发送的指令是否是非法请求
	 */
	public boolean isIllegalRequestData(byte[] msg) {
		boolean isIllegalRequestData = false;
		// Masking matters here: (byte) 0x81 is -127, and & 0xff turns it into 129 (0x81) so the
		// comparison can match.
		short dataStatusCode = (short) (msg[4] & 0xff);
		if(dataStatusCode == 0x81) { // 接收到非法请求的数据
			isIllegalRequestData = true;
		}
		return isIllegalRequestData;
	}

	/**
	 * 获取保持存活的数据当中状态码
	 */
	public short getKeepLiveStatusCode(byte[] msg) {
		// Index 6 is the status position that decodeReceiveData uses for 0x41 frames, after the
		// operation byte at index 5.
		short statusCode = (short) (msg[6] & 0xff);
		return statusCode;
	}

	// decode the receive data from bluetooth device
	public void decodeReceiveData(BluetoothStatus bluetoothStatus) {
		// Expects a frame of 0xAA, a two-byte length, one more byte, the function code at index 4,
		// a status, an optional payload and a final checksum byte. The checksum is not verified
		// here. Frames of 5 or 6 bytes record only the function code and set no content.
		int index = 0;

		BluetoothData bluetoothData = bluetoothStatus.getBluetoothData();

		byte[] msg = bluetoothData.getReceiveData();

		// A null or empty reply sets a localized message and leaves the BluetoothData unchanged.
		if (null == msg || msg.length == 0) {
			String errorMsg = mContext.getResources().getString(
					R.string.bt_msg_status_data_length_zero);
			bluetoothStatus.setContent(errorMsg);
		} else {
			index++; // skip AA

			short dataContentLength = ProtocolTool.getShort(msg, index);
			LogUtils.e(TAG, "decodeReceiveData dataContentLength = " + dataContentLength, false);
			// Moves from index 1 to index 4, skipping the two length bytes and the byte after
			// them.
			index += 3; // 2Bytes length + 0xFF

			byte functionCode = msg[index];
			bluetoothData.setDataFunctionCode(functionCode);
			LogUtils.e(TAG, "functionCode = 0x" + HexDump.toHexString(functionCode), false);

			// A 7-byte reply is status only: the status sits at index 5 and the checksum at index
			// 6.
			if (msg.length == 7) {
				index += 1; // 1Byte

				short statusCode = (short) (msg[index] & 0xff);
				bluetoothData.setDataStatusCode(statusCode);
				// A code outside 0x80 to 0x83 gives null, so the content is set to null.
				String errorMsg = statusMap.get(statusCode);
				bluetoothStatus.setContent(errorMsg);
			} else if (msg.length > 7) {
				// The function code decides how many bytes sit between it and the status. These
				// codes put the status right after it at index 5; 0x41 and the file-type codes put
				// one byte before it, so the status is at index 6; any other code has a two-byte
				// address, so the status is at index 7.
				if (functionCode == 0x32 || functionCode == 0x21
						|| functionCode == 0x23 || functionCode == 0x24
						|| functionCode == 0x25 || functionCode == 0x33
						|| functionCode == 0x31 || functionCode == 0x40
						|| functionCode == 0x35) {
					index += 1; // 1Byte
				} else if(functionCode == 0x41) { // 推送保持存活包的解析格式不一样
					// For 0x41 the byte at index 5 is kept as the operation command and the status
					// follows at index 6.
					bluetoothData.setOperationCMD(msg[5]);
					index += 2; // 2Bytes
				} else if (functionCode == 0x27 || functionCode == 0x26
						|| functionCode == 0x29 || functionCode == 0x34) {
					bluetoothData.setFileType(msg[5]);
					index += 2; // 2Bytes
				} else {
					// The two address bytes are zero-extended into a four-byte array before
					// conversion, which keeps the address within 0 to 65535 for a big-endian
					// conversion.
					byte hi = msg[5]; // 高位
					byte lo = msg[6]; // 低位
					byte[] msg_address = new byte[] { (byte) 0x00, (byte) 0x00,
							hi, lo };
					LogUtils.e(TAG, "------protocol ----- address = "
							+ StringUtils.Bytes2HexString(msg_address), false);
					int address = ProtocolTool.byteArray2int(msg_address);
					bluetoothData.setDataAddress(address);

					index += 3; // 3Bytes
				}

				short statusCode = (short) (msg[index] & 0xff);
				bluetoothData.setDataStatusCode(statusCode);
				String errorMsg = statusMap.get(statusCode);

				// On a non-success status, the mapped message, or null, becomes the content and no
				// payload is decoded.
				if (statusCode != (short) 0x80) {
					bluetoothStatus.setContent(errorMsg);
				} else {
					index += 1; // 1Byte

					// The payload runs from the byte after the status up to, but not including,
					// the final checksum byte.
					int dataValueEndIndex = msg.length - 1; // checksum byte

					errorMsg = decodeFunctionCode(bluetoothData, msg,
							functionCode, index, dataValueEndIndex);

					bluetoothStatus.setContent(errorMsg);
				}
			}
		}
	}

	/**
	 * 解析 接收到的返回值
	 */
	private String decodeFunctionCode(BluetoothData bluetoothData,
									  byte[] msg, byte functionCode, int functionCodeIndex,
									  int checksumIndex) {
		// Copies bytes from functionCodeIndex up to, but not including, checksumIndex, and stores
		// them according to the function code. It returns null unless the function code is
		// unknown.
		String errorMsg = null;

		int startIndex = functionCodeIndex;
		int endIndex = checksumIndex;
		int valueBytesLength = endIndex - startIndex;

		// An empty payload stores nothing and returns null, even for a function code that is not
		// listed.
		if (valueBytesLength > 0) {
			byte[] valueData = new byte[valueBytesLength];
			System.arraycopy(msg, startIndex, valueData, 0, valueBytesLength);
			switch (functionCode) {
				case (byte) 0x01: // read variable
				case (byte) 0x11: // read string
					bluetoothData.setValueVariable(valueData);
					break;
				// These codes are acknowledgements whose payload is not needed, so they store
				// nothing.
				case (byte) 0x02:
				case (byte) 0x12:
				case (byte) 0x23:
				case (byte) 0x24:
				case (byte) 0x25:
				case (byte) 0x27:
				case (byte) 0x31:
				case (byte) 0x33:
				case (byte) 0x35:
					break;
				case (byte) 0x21: // file content
					bluetoothData.setReadFileContent(valueData);
					break;
				case (byte) 0x26: // file content
					bluetoothData.setReadFileContent(valueData);
					break;
				case (byte) 0x32: // Read opened file content

					// The payload must hold at least 34 bytes: a 32-byte name and then a two-byte
					// length.
					bluetoothData.setFileName(returnActiveFileName(valueData));

					bluetoothData
							.setFileLength(returnActiveFileLength(valueData));

					bluetoothData.setCycleTimes(returnCycleTimes(bluetoothData
							.getFileLength()));

					bluetoothData.setRemainLength(returnRemainLength(bluetoothData
							.getFileLength()));

					// cycleNum starts at 1 when at least one full 800-byte block exists, and at 0
					// otherwise.
					if (bluetoothData.getCycleTimes() > 0)
						bluetoothData.setCycleNum(0x01);
					else
						bluetoothData.setCycleNum(0x00);
					break;
				case (byte) 0x34: // read active file all contents

					bluetoothData.setFileName(returnActiveFileName(valueData));

					// Same as 0x32 except that the length is four bytes wide, so the payload needs
					// at least 36 bytes.
					bluetoothData
							.setFileLength(returnActiveFileLengthDecode4Byte(valueData)); // 4Byte 用来解析获取长度

					bluetoothData.setCycleTimes(returnCycleTimes(bluetoothData
							.getFileLength()));

					bluetoothData.setRemainLength(returnRemainLength(bluetoothData
							.getFileLength()));

					if (bluetoothData.getCycleTimes() > 0)
						bluetoothData.setCycleNum(0x01);
					else
						bluetoothData.setCycleNum(0x00);

					break;
				case (byte) 0x41: // dev push content
					bluetoothData.setValueVariable(valueData);
					break;
				// The byte is concatenated as a signed decimal, so function code 0x90 appears as
				// -112.
				default:
					errorMsg = mContext.getResources().getString(
							R.string.bt_msg_status_data_function_code_unknown)
							+ " " + functionCode;
					break;
			}
		}

		return errorMsg;
	}

	/**
	 * One byte is sign-extended. Two or four bytes are both read with getShort at offset 0. Any
	 * other length returns 0.
	 */
	private int returnReadVariableValue(byte[] data) {
		int value = 0;
		if (data.length == 1) // 1Byte
			value = (int) data[0];
		else if (data.length == 2) // 2Byte
			value = ProtocolTool.getShort(data, 0);
		else if (data.length == 4)
			value = ProtocolTool.getShort(data, 0);
		return value;
	}
	
	/**
	 * Returns null only if UTF-8 were unsupported, which the Java platform rules out.
	 */
	private String returnReadStringValue(byte[] data) {
		String value = null;

		try {
			value = new String(data, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return value;
	}

	private String returnActiveFileName(byte[] data) {
		String value = null;
		byte[] fileName = new byte[32];
		for (int i = 0; i < 32; i++) {
			fileName[i] = data[i];
		}

		try {
			value = new String(fileName, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Counts the full 800-byte blocks. For example, 2000 bytes gives 2.
	 */
	public int returnCycleTimes(int fileLength) {
		int value = 0;

		value = fileLength / 800;

		return value;
	}

	/**
	 * Gives what is left after the full blocks. For example, 2000 bytes leaves 400, and 500 bytes
	 * leaves 500 with 0 blocks.
	 */
	public int returnRemainLength(int fileLength) {
		int value = 0;

		value = fileLength % 800;

		return value;
	}
	
	private int returnActiveFileLength(byte[] data) {
		byte[] fileLength = new byte[2];
		int value = 0;

		fileLength[0] = data[32];
		fileLength[1] = data[33];

		// Masking with 0xffff reads the two bytes as unsigned, so a short of -1 becomes 65535.
		value = (int) (ProtocolTool.getShort(fileLength, 0) & 0xffff);

		return value;
	}

	private int returnActiveFileLengthDecode4Byte(byte[] data) {
		byte[] fileLength = new byte[4];
		int value = 0;

		// The length follows the 32-byte name at bytes 32 to 35.
		fileLength[0] = data[32];
		fileLength[1] = data[33];
		fileLength[2] = data[34];
		fileLength[3] = data[35];
		
		value = ProtocolTool.getIntByStream(fileLength);

		return value;
	}
}
