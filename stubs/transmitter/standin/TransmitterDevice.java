/*
 * The transmitter stand-in's device side (test scope; see TransmitterStandIn for how it is attached
 * to the Bluetooth socket and the USB wire line). A plain stand-in for the flow-meter transmitter,
 * not a model of any real firmware: it holds a register map (RegisterTable), preset site files,
 * max_min.data, log files and five wave-shot files per channel, and answers each request frame of
 * the wire protocol (as the app's app/protocol/ProtocolCodec and FrameParser build and read it) with
 * exactly one reply frame computed from that state. Writes are kept and read back. Formats shared with
 * the app are the ones its readers decode: site files and max_min.data in
 * com.ge.ptdevice.ptapp.bluetooth.model.BluetoothFileCon, file lists in FileUtils.decodePtXMLByBinary.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TransmitterDevice {

    public static final int OK = 0x80;
    public static final int ILLEGAL_REQUEST = 0x81;
    public static final int DEVICE_FAILURE = 0x82;
    public static final int CHECKSUM_ERROR = 0x83;

    /** File types of the file-list requests (0x34) and typed reads (0x26). */
    public static final int TYPE_PRESETS = 1, TYPE_LOGS = 2, TYPE_WAVES = 4, TYPE_LOG_CONTENT = 6, TYPE_MISC = 7;

    private static final int REG_PASSWORD = 0x0544, REG_SESSION = 0x0546, REG_LOG_NAME = 0x0128,
            REG_LOG_ACTION = 0x1540, REG_LOG_INTERVAL = 0x1542, REG_LOG_CHANNEL = 0x1548, REG_LOG_FORMAT = 0x154A,
            REG_LOG_START_DATE = 0x154C, REG_LOG_END_DATE = 0x154E, REG_LOG_START_TIME = 0x1550,
            REG_LOG_END_TIME = 0x1552, REG_FORMULA_USER = 0x1112, REG_FORMULA_CHECK = 0x1116;
    /** Max/min registers read with FC 1 that the app decodes as integers (all others are floats). */
    private static final int[] INT_LIMIT_READS = {0x4D68, 0x8D68, 0x4D66, 0x8D66, 0x5506, 0x9506};
    private static final String[] WAVE_KINDS = {"RawUp", "RawDn", "RawCUp", "RawCDn", "RawCC"};

    private final Map<Integer, byte[]> registers = new HashMap<Integer, byte[]>();
    private final Map<Integer, byte[]> factory = new HashMap<Integer, byte[]>();
    private final Map<Integer, Character> kinds = new HashMap<Integer, Character>();
    private final List<Integer> siteAddresses = new ArrayList<Integer>();
    private final List<Integer> measureAddresses = new ArrayList<Integer>();
    private final List<Integer> limited = new ArrayList<Integer>();
    private final LinkedHashMap<String, Map<Integer, byte[]>> presets = new LinkedHashMap<String, Map<Integer, byte[]>>();
    private final LinkedHashMap<String, LogFile> logs = new LinkedHashMap<String, LogFile>();
    private final LinkedHashMap<String, byte[]> waves = new LinkedHashMap<String, byte[]>();
    private final LinkedHashMap<String, byte[]> written = new LinkedHashMap<String, byte[]>();
    private final long startMillis = System.currentTimeMillis();
    private String activePreset = "Default";
    private long timeOffsetMillis;
    private boolean loggedIn;
    private Map<Integer, byte[]> sessionSnapshot;
    private int readCount;
    private int requestCount;
    private volatile boolean silent;

    private static class LogFile {
        int state;
        int[] params;
        byte[] content;
        long modified;
    }

    public TransmitterDevice() {
        for (String line : RegisterTable.REGISTERS) {
            String[] f = line.split(" ", 4);
            int address = Integer.parseInt(f[0], 16);
            char kind = f[2].charAt(0);
            byte[] value;
            if (kind == 't') {
                value = text(f[3], Integer.parseInt(f[2].substring(1)));
            } else if (kind == 'i') {
                value = int32(Integer.parseInt(f[3]));
            } else {
                value = int32(Float.floatToIntBits(Float.parseFloat(f[3])));
            }
            kinds.put(address, kind);
            factory.put(address, value);
            if (f[1].equals("S")) {
                siteAddresses.add(address);
            } else if (f[1].equals("M")) {
                measureAddresses.add(address);
            }
        }
        for (String line : RegisterTable.LIMITED) {
            for (String a : line.split(" ")) {
                limited.add(Integer.parseInt(a, 16));
            }
        }
        resetRegisters();
        presets.put("Default", snapshot());
        Map<Integer, byte[]> boiler = snapshot();
        boiler.put(0x2406, int32(Float.floatToIntBits(5800f)));
        boiler.put(0x2412, int32(Float.floatToIntBits(1505f)));
        presets.put("Boiler_Feed", boiler);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -3);
        addLog("LOG000", 23, day.getTimeInMillis(), 10);
        day.add(Calendar.DAY_OF_MONTH, 1);
        addLog("LOG001", 22, day.getTimeInMillis(), 30);
        day.add(Calendar.DAY_OF_MONTH, 1);
        addLog("LOG002", 21, day.getTimeInMillis(), 60);
        for (int ch = 1; ch <= 2; ch++) {
            for (int k = 0; k < WAVE_KINDS.length; k++) {
                waves.put("ch" + ch + WAVE_KINDS[k] + ".data", wave(ch, k));
            }
        }
    }

    /** While silent, requests are taken but never answered (for retry and timeout tests). */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    /** Number of complete request frames received so far. */
    public synchronized int getRequestCount() {
        return requestCount;
    }

    /** The stored bytes of a register (4 bytes big-endian for numbers), or null. */
    public synchronized byte[] getRegister(int address) {
        byte[] value = registers.get(address);
        return value == null ? null : value.clone();
    }

    public synchronized boolean isLoggedIn() {
        return loggedIn;
    }

    public synchronized String getActivePreset() {
        return activePreset;
    }

    /** The active site file exactly as FC 0x21 serves it. */
    public synchronized byte[] getActiveSiteFile() {
        return siteFile(registers);
    }

    /**
     * Answers one complete request frame. Returns the reply frame, or null when the stand-in is
     * silent or the bytes are not a frame.
     */
    public synchronized byte[] handle(byte[] frame) {
        if (frame == null || frame.length < 6 || (frame[0] & 0xFF) != 0xAA) {
            return null;
        }
        requestCount++;
        if (silent) {
            return null;
        }
        int fc = frame[4] & 0xFF;
        int sum = 0;
        for (int i = 1; i < frame.length; i++) {
            sum += frame[i] & 0xFF;
        }
        if ((sum & 0xFF) != 0) {
            return status(fc, CHECKSUM_ERROR);
        }
        byte[] body = new byte[frame.length - 6];
        System.arraycopy(frame, 5, body, 0, body.length);
        switch (fc) {
            case 0x01:
                return readRegisters(body);
            case 0x11:
                return readText(body);
            case 0x02:
                return writeRegister(body);
            case 0x12:
                return writeText(body);
            case 0x41:
                return systemCommand(body);
            case 0x40:
                return status(fc, OK);
            case 0x32:
                return activeFileInfo();
            case 0x21:
                return readSiteFile(body);
            case 0x33:
                return setActivePreset(name(body, 0));
            case 0x24:
                return deletePreset(name(body, 0));
            case 0x35:
                return savePreset(name(body, 0));
            case 0x34:
                return fileListInfo(body[0] & 0xFF);
            case 0x26:
                return readTypedFile(body);
            case 0x27:
                return writeTypedFile(body);
            default:
                return status(fc, ILLEGAL_REQUEST);
        }
    }

    // ---- registers ----

    private byte[] readRegisters(byte[] body) {
        int address = u16(body, 0);
        int count = Math.max(1, u16(body, 2));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(body, 0, 2);
        out.write(OK);
        for (int i = 0; i < count; i++) {
            byte[] value = value(address + 2 * i);
            out.write(value, 0, 4);
        }
        return reply(0x01, out.toByteArray());
    }

    private byte[] readText(byte[] body) {
        int address = u16(body, 0);
        int length = u16(body, 2);
        byte[] data = new byte[length];
        byte[] value = value(address);
        System.arraycopy(value, 0, data, 0, Math.min(length, value.length));
        return reply(0x11, concat(new byte[]{body[0], body[1], (byte) OK}, data));
    }

    /** Current value of a register; measurements and limits are computed, unknown ones read 0. */
    private byte[] value(int address) {
        if (measureAddresses.contains(address)) {
            return measurement(address);
        }
        byte[] value = registers.get(address);
        if (value == null && address >= 0x4000) {
            return limitValue(address);
        }
        return value != null ? value : new byte[4];
    }

    private byte[] measurement(int address) {
        float base = Float.intBitsToFloat(i32(registers.get(address), 0));
        int block = address & 0xFF;
        float seconds = (System.currentTimeMillis() - startMillis) / 1000f;
        float value;
        if (block >= 0x40 && block <= 0x4E) {
            // totalizers count up with the flow, totalizer times with the clock
            value = (block & 0x06) == 0x06 ? base + seconds : base + seconds * 43.7f / 3600f;
        } else {
            value = base * (1f + 0.02f * (float) Math.sin(readCount++ / 3.0));
        }
        return int32(Float.floatToIntBits(value));
    }

    /** An address +0x4000 reads the minimum, +0x8000 the maximum of the register below it. */
    private byte[] limitValue(int address) {
        int base = address >= 0x8000 ? address - 0x8000 : address - 0x4000;
        boolean max = address >= 0x8000;
        boolean asInt = false;
        for (int a : INT_LIMIT_READS) {
            asInt |= a == address;
        }
        return limitBytes(base, max, asInt);
    }

    private byte[] limitBytes(int base, boolean max, boolean asInt) {
        Character kind = kinds.get(base);
        if (asInt || (kind != null && kind == 'i')) {
            return int32(max ? 255 : 0);
        }
        float current = registers.containsKey(base) ? Float.intBitsToFloat(i32(registers.get(base), 0)) : 0f;
        float top = current > 0 ? current * 10f : 10000f;
        return int32(Float.floatToIntBits(max ? top : 0f));
    }

    private byte[] writeRegister(byte[] body) {
        int address = u16(body, 0);
        byte[] value = new byte[4];
        System.arraycopy(body, 4, value, 0, 4);
        int v = i32(value, 0);
        if (address == REG_SESSION) {
            if (v == 1) {
                sessionSnapshot = snapshot();
            } else if (v == 2) {
                presets.put(activePreset, snapshot());
                sessionSnapshot = null;
            } else if (v == 3 && sessionSnapshot != null) {
                registers.putAll(sessionSnapshot);
                sessionSnapshot = null;
            } else if (v == 4) {
                resetRegisters();
                sessionSnapshot = null;
            }
        } else if (address == REG_PASSWORD) {
            loggedIn = v == 1111;
        } else if (address == REG_LOG_ACTION) {
            logAction(v);
            // a log loaded for editing (3) reports state 2, ready, as the app polls for (R89)
            value = v == 3 ? int32(2) : value;
        } else if (address == REG_FORMULA_USER) {
            // the app names the user function (1-5) last; its formula (0x0198 + 0x10 per user) is checked
            byte[] text = v >= 1 && v <= 5 ? registers.get(0x0198 + 0x10 * (v - 1)) : null;
            boolean good = text != null && wellFormed(new String(text, StandardCharsets.US_ASCII).replace("\u0000", "").trim());
            registers.put(REG_FORMULA_CHECK, int32(good ? 1 : 0));
        }
        registers.put(address, value);
        return reply(0x02, new byte[]{body[0], body[1], (byte) OK});
    }

    private byte[] writeText(byte[] body) {
        int address = u16(body, 0);
        int length = Math.min(u16(body, 2), body.length - 4);
        byte[] value = new byte[length];
        System.arraycopy(body, 4, value, 0, length);
        registers.put(address, value);
        kinds.put(address, 't');
        return reply(0x12, new byte[]{body[0], body[1], (byte) OK});
    }

    private void resetRegisters() {
        for (Map.Entry<Integer, byte[]> e : factory.entrySet()) {
            registers.put(e.getKey(), e.getValue().clone());
        }
    }

    private Map<Integer, byte[]> snapshot() {
        Map<Integer, byte[]> copy = new HashMap<Integer, byte[]>();
        for (int address : siteAddresses) {
            copy.put(address, registers.get(address).clone());
        }
        return copy;
    }

    // ---- user function formulas ----

    /**
     * A formula as the editor's keys build it: operands (numbers, CH1_/CH2_/AVE_ measurements, a
     * function with its bracket, a bracket) joined by + - * / ^, each operand may carry a minus sign.
     * An empty formula (no function) is well formed.
     */
    private static boolean wellFormed(String formula) {
        List<String> tokens = new ArrayList<String>();
        Matcher m = TOKEN.matcher(formula);
        for (int at = 0; at < formula.length(); at = m.end()) {
            if (!m.region(at, formula.length()).lookingAt()) {
                return false;
            }
            tokens.add(m.group());
        }
        int[] at = {0};
        return tokens.isEmpty() || (expression(tokens, at) && at[0] == tokens.size());
    }

    private static final Pattern TOKEN = Pattern.compile("\\d+(\\.\\d+)?|[A-Z][A-Za-z0-9_]*|[-+*/^()]");

    private static boolean expression(List<String> tokens, int[] at) {
        boolean good = operand(tokens, at);
        while (good && at[0] < tokens.size() && "+-*/^".contains(tokens.get(at[0]))) {
            at[0]++;
            good = operand(tokens, at);
        }
        return good;
    }

    private static boolean operand(List<String> tokens, int[] at) {
        String t = at[0] < tokens.size() ? tokens.get(at[0]++) : "";
        if (t.equals("-")) {
            return operand(tokens, at);
        }
        if (in(RegisterTable.FUNCTIONS, t) && at[0] < tokens.size() && tokens.get(at[0]).equals("(")) {
            t = tokens.get(at[0]++);
        }
        if (t.equals("(")) {
            return expression(tokens, at) && at[0] < tokens.size() && tokens.get(at[0]++).equals(")");
        }
        return Character.isDigit(t.isEmpty() ? ' ' : t.charAt(0))
                || (t.matches("CH[12]_.*") && in(RegisterTable.MEASURES, t.substring(4)))
                || (t.startsWith("AVE_") && in(RegisterTable.AVE_MEASURES, t.substring(4)));
    }

    private static boolean in(String names, String name) {
        return (" " + names + " ").contains(" " + name + " ");
    }

    // ---- system commands (0x41) ----

    private byte[] systemCommand(byte[] body) {
        int sub = body.length > 0 ? body[0] & 0xFF : 0;
        switch (sub) {
            case 1: {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis() + timeOffsetMillis);
                int year = c.get(Calendar.YEAR);
                return reply(0x41, new byte[]{1, (byte) OK, (byte) (year >> 8), (byte) year,
                        (byte) (c.get(Calendar.MONTH) + 1), (byte) c.get(Calendar.DAY_OF_MONTH),
                        (byte) c.get(Calendar.HOUR_OF_DAY), (byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND)});
            }
            case 2: {
                if (body.length < 8) {
                    return reply(0x41, new byte[]{2, (byte) ILLEGAL_REQUEST});
                }
                Calendar c = Calendar.getInstance();
                c.set(u16(body, 1), (body[3] & 0xFF) - 1, body[4] & 0xFF, body[5] & 0xFF, body[6] & 0xFF, body[7] & 0xFF);
                timeOffsetMillis = c.getTimeInMillis() - System.currentTimeMillis();
                return reply(0x41, new byte[]{2, (byte) OK});
            }
            case 5: {
                int logsMb = 1, presetsMb = 1, total = 512;
                for (LogFile log : logs.values()) {
                    logsMb += log.content.length / (1024 * 1024);
                }
                return reply(0x41, concat(new byte[]{5, (byte) OK}, concat(concat(int32(total),
                        int32(total - logsMb - presetsMb)), concat(int32(logsMb), int32(presetsMb)))));
            }
            case 3:
            case 4:
            case 7:
                return reply(0x41, new byte[]{(byte) sub, (byte) OK});
            default:
                return reply(0x41, new byte[]{(byte) sub, (byte) ILLEGAL_REQUEST});
        }
    }

    // ---- site files and presets ----

    /** 12-byte header (LE record byte count, LE sum of the records' 32-bit LE words, LE time stamp), then records. */
    private byte[] siteFile(Map<Integer, byte[]> values) {
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        for (int address : siteAddresses) {
            byte[] value = values.get(address);
            char kind = kinds.get(address);
            int type = kind == 't' ? 2 : (kind == 'f' ? 1 : 0);
            byte[] data = kind == 't' ? value : reverse(value);
            records.write(le(address, 4), 0, 4);
            records.write(le(type, 2), 0, 2);
            records.write(le(data.length, 2), 0, 2);
            records.write(data, 0, data.length);
        }
        byte[] body = records.toByteArray();
        long sum = 0;
        for (int i = 0; i + 3 < body.length; i += 4) {
            sum += (body[i] & 0xFF) | (body[i + 1] & 0xFF) << 8 | (body[i + 2] & 0xFF) << 16 | (long) (body[i + 3] & 0xFF) << 24;
        }
        byte[] file = concat(concat(le(body.length, 4), le((int) sum, 4)), concat(le((int) (startMillis / 1000), 4), body));
        // a whole multiple of 800 would make the app ask for an empty last piece; pad below a record's size
        return file.length % 800 == 0 ? concat(file, new byte[4]) : file;
    }

    private byte[] presetFile(String name) {
        if (name.equals(activePreset)) {
            return siteFile(registers);
        }
        Map<Integer, byte[]> values = presets.get(name);
        return values == null ? null : siteFile(values);
    }

    private byte[] activeFileInfo() {
        if (activePreset == null) {
            return status(0x32, ILLEGAL_REQUEST);
        }
        return reply(0x32, concat(new byte[]{(byte) OK}, concat(text(activePreset, 32), be16(presetFile(activePreset).length))));
    }

    private byte[] readSiteFile(byte[] body) {
        byte[] file = presetFile(name(body, 0));
        if (file == null) {
            return status(0x21, ILLEGAL_REQUEST);
        }
        return reply(0x21, concat(new byte[]{(byte) OK}, slice(file, u16(body, 32), u16(body, 34))));
    }

    private byte[] setActivePreset(String name) {
        Map<Integer, byte[]> values = presets.get(name);
        if (values == null) {
            return status(0x33, ILLEGAL_REQUEST);
        }
        if (activePreset != null) {
            presets.put(activePreset, snapshot());
        }
        registers.putAll(values);
        activePreset = name;
        return status(0x33, OK);
    }

    private byte[] deletePreset(String name) {
        if (!presets.containsKey(name) || name.equals(activePreset)) {
            return status(0x24, ILLEGAL_REQUEST);
        }
        presets.remove(name);
        return status(0x24, OK);
    }

    private byte[] savePreset(String name) {
        if (name.length() == 0) {
            return status(0x35, ILLEGAL_REQUEST);
        }
        presets.put(name, snapshot());
        activePreset = name;
        return status(0x35, OK);
    }

    // ---- file lists and typed files ----

    private static String listName(int type) {
        return "filelist" + type + ".xml";
    }

    /** The file list of a type in the XML form FileUtils.decodePtXMLByBinary reads. */
    private byte[] fileList(int type) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><files>");
        if (type == TYPE_PRESETS) {
            for (String name : presets.keySet()) {
                entry(xml, name, presetFile(name).length, name.equals(activePreset) ? 11 : 0, startMillis);
            }
        } else if (type == TYPE_LOGS) {
            for (Map.Entry<String, LogFile> e : logs.entrySet()) {
                entry(xml, e.getKey(), e.getValue().content.length, e.getValue().state, e.getValue().modified);
            }
        } else if (type == TYPE_WAVES) {
            for (Map.Entry<String, byte[]> e : waves.entrySet()) {
                entry(xml, e.getKey(), e.getValue().length, 0, startMillis);
            }
        } else if (type == TYPE_MISC) {
            entry(xml, "max_min.data", maxMinFile().length, 0, startMillis);
        }
        xml.append("</files>");
        while (xml.length() % 800 == 0) {
            xml.append('\n');
        }
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void entry(StringBuilder xml, String name, int size, int state, long modified) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        xml.append("<file name=\"").append(name).append("\" size=\"").append(size).append("\" state=\"")
                .append(state).append("\" modified=\"").append(format.format(new Date(modified))).append("\"/>");
    }

    private byte[] fileListInfo(int type) {
        if (type != TYPE_PRESETS && type != TYPE_LOGS && type != TYPE_WAVES && type != TYPE_MISC) {
            return reply(0x34, new byte[]{(byte) type, (byte) ILLEGAL_REQUEST});
        }
        byte[] list = fileList(type);
        return reply(0x34, concat(new byte[]{(byte) type, (byte) OK}, concat(text(listName(type), 32), int32(list.length))));
    }

    /** The bytes of a file reachable with a typed read, or null. */
    private byte[] typedFile(int type, String name) {
        if (name.equals(listName(type))) {
            return fileList(type);
        }
        if (written.containsKey(type + "/" + name)) {
            return written.get(type + "/" + name);
        }
        switch (type) {
            case TYPE_PRESETS:
                return presetFile(name);
            case TYPE_LOGS:
            case TYPE_LOG_CONTENT: {
                LogFile log = logs.get(name.endsWith(".csv") ? name.substring(0, name.length() - 4) : name);
                return log == null ? null : log.content;
            }
            case TYPE_WAVES:
                return waves.get(name);
            case TYPE_MISC:
                return name.equals("max_min.data") ? maxMinFile() : null;
            default:
                return null;
        }
    }

    private byte[] readTypedFile(byte[] body) {
        int type = body[0] & 0xFF;
        byte[] file = typedFile(type, name(body, 1));
        if (file == null) {
            return reply(0x26, new byte[]{(byte) type, (byte) ILLEGAL_REQUEST});
        }
        return reply(0x26, concat(new byte[]{(byte) type, (byte) OK}, slice(file, i32(body, 33), u16(body, 37))));
    }

    private byte[] writeTypedFile(byte[] body) {
        int type = body[0] & 0xFF;
        String key = type + "/" + name(body, 1);
        int offset = i32(body, 33);
        int length = Math.min(u16(body, 37), body.length - 39);
        byte[] old = written.containsKey(key) ? written.get(key) : new byte[0];
        byte[] file = new byte[Math.max(old.length, offset + length)];
        System.arraycopy(old, 0, file, 0, old.length);
        System.arraycopy(body, 39, file, offset, length);
        written.put(key, file);
        return reply(0x27, new byte[]{(byte) type, (byte) OK});
    }

    /** 12-byte header, then per limited register: ADDR u32 LE, MAX 4 bytes LE, MIN 4 bytes LE. */
    private byte[] maxMinFile() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(le(limited.size() * 12, 4), 0, 4);
        out.write(new byte[8], 0, 8);
        for (int address : limited) {
            // the app decodes a file value as an integer only for the integer registers (kind i)
            boolean asInt = false;
            out.write(le(address, 4), 0, 4);
            out.write(reverse(limitBytes(address, true, asInt)), 0, 4);
            out.write(reverse(limitBytes(address, false, asInt)), 0, 4);
        }
        byte[] file = out.toByteArray();
        return file.length % 800 == 0 ? concat(file, new byte[4]) : file;
    }

    // ---- logs ----

    private void addLog(String name, int state, long start, int interval) {
        LogFile log = new LogFile();
        log.state = state;
        log.modified = start;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        log.params = new int[]{interval, 0, 0, dateInt(c), timeInt(c), dateInt(c), timeInt(c)};
        StringBuilder csv = new StringBuilder("Time,Velocity(m/s),Volumetric(m3/h),Fwd Total(m3)\r\n");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        double total = 15000;
        for (int i = 0; i < 60; i++) {
            double velocity = 1.5 + 0.05 * Math.sin(i / 5.0);
            total += velocity * 28.7 * interval / 3600.0;
            csv.append(format.format(new Date(start + i * interval * 1000L))).append(',')
                    .append(String.format(Locale.US, "%.3f,%.2f,%.1f", velocity, velocity * 28.7, total)).append("\r\n");
        }
        while (csv.length() % 800 == 0) {
            csv.append("\r\n");
        }
        log.content = csv.toString().getBytes(StandardCharsets.UTF_8);
        logs.put(name, log);
    }

    /** Log action register 5440: 5 delete, 0 stop, 3 load for editing, 4 save (create) the log named in 296. */
    private void logAction(int action) {
        String name = new String(registers.get(REG_LOG_NAME), StandardCharsets.UTF_8).replace("\u0000", "").trim();
        LogFile log = logs.get(name);
        if (action == 5) {
            logs.remove(name);
        } else if (action == 0 && log != null) {
            log.state = 22;
        } else if (action == 3 && log != null) {
            int[] regs = {REG_LOG_INTERVAL, REG_LOG_CHANNEL, REG_LOG_FORMAT, REG_LOG_START_DATE, REG_LOG_START_TIME,
                    REG_LOG_END_DATE, REG_LOG_END_TIME};
            for (int i = 0; i < regs.length; i++) {
                registers.put(regs[i], int32(log.params[i]));
            }
        } else if (action == 4 && name.length() > 0) {
            addLog(name, 21, System.currentTimeMillis() + timeOffsetMillis, Math.max(1, i32(registers.get(REG_LOG_INTERVAL), 0)));
        }
    }

    private static int dateInt(Calendar c) {
        int year = c.get(Calendar.YEAR);
        return year << 16 | (c.get(Calendar.MONTH) + 1) << 8 | c.get(Calendar.DAY_OF_MONTH);
    }

    private static int timeInt(Calendar c) {
        return c.get(Calendar.HOUR_OF_DAY) << 16 | c.get(Calendar.MINUTE) << 8;
    }

    // ---- wave shots ----

    /** 1000 signed 16-bit big-endian samples: a received burst (raw), its envelope (corrected) or their correlation. */
    private static byte[] wave(int channel, int kind) {
        int n = 1000;
        byte[] data = new byte[2 * n];
        double delay = 300 + 20 * channel + (kind % 2 == 1 ? 6 : 0);
        for (int i = 0; i < n; i++) {
            double t = (i - (kind == 4 ? 500 : delay)) / 40.0;
            double envelope = Math.exp(-t * t);
            double sample = kind < 2 ? envelope * Math.sin(i * 0.9) : (kind < 4 ? envelope : envelope * Math.cos(t * 8));
            int v = (int) Math.round(sample * 12000);
            data[2 * i] = (byte) (v >> 8);
            data[2 * i + 1] = (byte) v;
        }
        return data;
    }

    // ---- frames and bytes ----

    /** AA LEN_H LEN_L FF FC payload CS, LEN = 2 + payload, CS makes the sum after AA 0 mod 256. */
    public static byte[] reply(int fc, byte[] payload) {
        int length = 2 + payload.length;
        byte[] frame = new byte[length + 4];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) (length >> 8);
        frame[2] = (byte) length;
        frame[3] = (byte) 0xFF;
        frame[4] = (byte) fc;
        System.arraycopy(payload, 0, frame, 5, payload.length);
        int sum = 0;
        for (int i = 1; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[frame.length - 1] = (byte) ((0x100 - (sum & 0xFF)) & 0xFF);
        return frame;
    }

    /** The 7-byte form, status right after the function code. */
    private static byte[] status(int fc, int status) {
        return reply(fc, new byte[]{(byte) status});
    }

    private static String name(byte[] body, int offset) {
        int end = offset;
        while (end < offset + 32 && end < body.length && body[end] != 0) {
            end++;
        }
        return new String(body, offset, end - offset, StandardCharsets.UTF_8).trim();
    }

    private static byte[] slice(byte[] file, int offset, int length) {
        byte[] part = new byte[length];
        if (offset < file.length) {
            System.arraycopy(file, offset, part, 0, Math.min(length, file.length - offset));
        }
        return part;
    }

    private static byte[] text(String s, int length) {
        byte[] out = new byte[length];
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(b, 0, out, 0, Math.min(b.length, length));
        return out;
    }

    static byte[] int32(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] be16(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    private static byte[] le(int v, int n) {
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = (byte) (v >> (8 * i));
        }
        return out;
    }

    private static byte[] reverse(byte[] b) {
        byte[] out = new byte[b.length];
        for (int i = 0; i < b.length; i++) {
            out[i] = b[b.length - 1 - i];
        }
        return out;
    }

    private static int u16(byte[] b, int i) {
        return i + 1 < b.length ? (b[i] & 0xFF) << 8 | (b[i + 1] & 0xFF) : 0;
    }

    private static int i32(byte[] b, int i) {
        return b != null && i + 3 < b.length
                ? (b[i] & 0xFF) << 24 | (b[i + 1] & 0xFF) << 16 | (b[i + 2] & 0xFF) << 8 | (b[i + 3] & 0xFF) : 0;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
