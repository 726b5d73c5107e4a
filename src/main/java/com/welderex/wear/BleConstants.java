/*
 * Holds shared static values: fixed byte arrays, small int codes for modes, states and flags,
 * Bluetooth UUIDs, and a table of three-string entries that findBrand searches. Every field is
 * static, so all callers in the process share one copy of each array and of the table. The arrays
 * and int fields are not final, so reassigning a field, or writing an element through any
 * reference, changes what every other caller reads afterwards. Only shortUuid and findBrand
 * compute anything. The UUID fields are built once, when the class is first initialized, and
 * shortServiceUuid calls shortUuid at that moment.
 */
package com.welderex.wear;

import android.os.ParcelUuid;

import java.util.UUID;

/**
 * Every member is static, so callers use the class through its name and an instance would carry no
 * state of its own.
 */
public class BleConstants {
    /**
     * Each array is its own object even where contents repeat elsewhere, so compare contents with
     * Arrays.equals; == is true only for the very same array reference. Two bytes is the common
     * shape, but lengths here run from one to thirteen bytes, so code reading these arrays must
     * not assume a fixed size.
     */
    public static byte[] commandA = {(byte) 0x90, (byte) 0x00};

    public static byte[] commandB = {(byte) 0x94, (byte) 0x84};

    public static byte[] commandC = {(byte) 0x69, (byte) 0x85};

    public static byte[] commandD = {(byte) 0x6a, (byte) 0x88};

    public static byte[] commandE = {(byte) 0x6A, (byte) 0x84};

    public static byte[] commandF = {(byte) 0x6A, (byte) 0x80};

    public static byte[] commandG = {(byte) 0x69, (byte) 0x82};

    public static byte[] commandH = {(byte) 0x64, (byte) 0x00};

    public static byte[] commandI = {(byte) 0xff, (byte) 0xff};

    public static byte[] commandJ = {(byte) 0x0c, (byte) 0x01};

    public static byte[] commandK = {(byte) 0x0c, (byte) 0x02};

    public static byte[] commandL = {(byte) 0x0d, (byte) 0x00};

    public static byte[] commandM = {(byte) 0x0d, (byte) 0x01};

    public static byte[] commandN = {(byte) 0x0d, (byte) 0x02};

    /**
     * commandO and commandP are three bytes long and differ only in their last byte, much as
     * two-byte pairs such as commandJ and commandK differ only in their second.
     */
    public static byte[] commandO = {(byte) 0xd4, (byte) 0x01, (byte) 0x00};

    public static byte[] commandP = {(byte) 0xd4, (byte) 0x01, (byte) 0x02};

    public static byte[] commandQ = {(byte) 0x5f, (byte) 0x49, (byte) 0x41};

    public static byte[] commandR = {(byte) 0x58, (byte) 0x10};

    public static byte[] commandS = {(byte) 0x50, (byte) 0x41};

    public static byte[] commandT = {(byte) 0xbf, (byte) 0x10};

    public static byte[] commandU = {(byte) 0xbf, (byte) 0x11};

    public static byte[] commandV = {(byte) 0x9f, (byte) 0x12};

    public static byte[] commandW = {(byte) 0x9f, (byte) 0x13};

    public static byte[] commandX = {(byte) 0x9f, (byte) 0x14};

    public static byte[] commandY = {(byte) 0x9f, (byte) 0x15};

    public static byte[] commandZ = {(byte) 0x9f, (byte) 0x17};

    public static byte[] commandUpperA = {(byte) 0x9f, (byte) 0x18};

    public static byte[] commandUpperB = {(byte) 0x9f, (byte) 0x19};

    public static byte[] commandUpperC = {(byte) 0x9f, (byte) 0x20};

    public static byte[] commandUpperD = {(byte) 0x9f, (byte) 0x1b};

    public static byte[] commandUpperE = {(byte) 0x9f, (byte) 0x1d};

    public static byte[] commandUpperF = {(byte) 0x9f, (byte) 0x3f};

    public static byte[] commandUpperG = {(byte) 0x9f, (byte) 0x1f};

    public static byte[] commandUpperH = {(byte) 0x9f, (byte) 0x31};

    public static byte[] commandUpperI = {(byte) 0x9f, (byte) 0x32};

    public static byte[] commandUpperJ = {(byte) 0x9f, (byte) 0x36};

    public static byte[] commandUpperK = {(byte) 0x9f, (byte) 0x37};

    public static byte[] commandUpperL = {(byte) 0x9f, (byte) 0x38};

    public static byte[] commandUpperM = {(byte) 0x9f, (byte) 0x39};

    public static byte[] commandUpperN = {(byte) 0x9f, (byte) 0x3a};

    public static byte[] commandUpperO = {(byte) 0x9f, (byte) 0x3b};

    public static byte[] commandUpperP = {(byte) 0x9f, (byte) 0x3d};

    public static byte[] commandUpperQ = {(byte) 0x9f, (byte) 0x40};

    public static byte[] commandUpperR = {(byte) 0x9f, (byte) 0x21};

    public static byte[] commandUpperS = {(byte) 0x9f, (byte) 0x22};

    public static byte[] commandUpperT = {(byte) 0x9f, (byte) 0x34};

    public static byte[] commandUpperU = {(byte) 0x9f, (byte) 0x35};

    public static byte[] commandUpperV = {(byte) 0x9f, (byte) 0x3c};

    public static byte[] commandUpperW = {(byte) 0x9f, (byte) 0x3e};

    /**
     * Holds the same two bytes as commandUpperQ but is a separate array, so writing into one
     * leaves the other unchanged.
     */
    public static byte[] commandUpperX = {(byte) 0x9f, (byte) 0x40};

    public static byte[] commandUpperY = {(byte) 0x9f, (byte) 0x41};

    public static byte[] commandUpperZ = {(byte) 0x9f, (byte) 0x42};

    public static byte[] commandA0 = {(byte) 0x9f, (byte) 0x43};

    public static byte[] commandB0 = {(byte) 0x9f, (byte) 0x45};

    public static byte[] commandC0 = {(byte) 0x9f, (byte) 0x46};

    public static byte[] commandD0 = {(byte) 0x9f, (byte) 0x47};

    public static byte[] commandE0 = {(byte) 0x9f, (byte) 0x48};

    public static byte[] commandF0 = {(byte) 0x9f, (byte) 0x49};

    public static byte[] commandG0 = {(byte) 0x9f, (byte) 0x4a};

    public static byte[] commandH0 = {(byte) 0x9f, (byte) 0x4b};

    public static byte[] commandI0 = {(byte) 0x9f, (byte) 0x4c};

    public static byte[] commandJ0 = {(byte) 0x9f, (byte) 0x4d};

    public static byte[] commandK0 = {(byte) 0x9f, (byte) 0x4e};

    public static byte[] commandL0 = {(byte) 0x9f, (byte) 0x50};

    public static byte[] commandM0 = {(byte) 0x9f, (byte) 0x51};

    /**
     * Same contents as commandZ, as commandO0 matches commandUpperA; each is still a distinct
     * array object.
     */
    public static byte[] commandN0 = {(byte) 0x9f, (byte) 0x17};

    public static byte[] commandO0 = {(byte) 0x9f, (byte) 0x18};

    public static byte[] commandP0 = {(byte) 0x5f, (byte) 0x3f};

    public static byte[] commandQ0 = {(byte) 0x5f, (byte) 0x21};

    public static byte[] commandR0 = {(byte) 0x7f, (byte) 0x20};

    public static byte[] commandS0 = {(byte) 0x7f, (byte) 0x22};

    public static byte[] commandT0 = {(byte) 0x7f, (byte) 0x23};

    public static byte[] commandU0 = {(byte) 0x7f, (byte) 0x24};

    public static byte[] commandV0 = {(byte) 0x7f, (byte) 0x25};

    public static byte[] commandW0 = {(byte) 0x7f, (byte) 0x26};

    public static byte[] commandX0 = {(byte) 0x7f, (byte) 0x27};

    public static byte[] commandY0 = {(byte) 0x7f, (byte) 0x28};

    public static byte[] commandZ0 = {(byte) 0x7f, (byte) 0x2d};

    public static byte[] commandUpperA0 = {(byte) 0x7f, (byte) 0x30};

    public static byte[] commandUpperB0 = {(byte) 0x7f, (byte) 0x31};

    public static byte[] commandUpperC0 = {(byte) 0x7f, (byte) 0x32};

    public static byte[] commandUpperD0 = {(byte) 0x7f, (byte) 0x6c};

    public static byte[] commandUpperE0 = {(byte) 0x7f, (byte) 0x35};

    public static byte[] commandUpperF0 = {(byte) 0x7f, (byte) 0x36};

    public static byte[] commandUpperG0 = {(byte) 0x7f, (byte) 0x40};

    /**
     * A one-byte array, unlike its two-byte neighbours, so code that reads index 1 on it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static byte[] commandUpperH0 = {(byte) 0xd3};

    /**
     * Same bytes as commandUpperD0 but a separate object, so Arrays.equals treats them as equal
     * and == does not.
     */
    public static byte[] commandUpperI0 = {(byte) 0x7f, (byte) 0x6c};

    public static byte[] commandUpperJ0 = {(byte) 0x7f, (byte) 0x4a};

    public static byte[] commandUpperK0 = {(byte) 0x7f, (byte) 0x4b};

    public static byte[] commandUpperL0 = {(byte) 0x7f, (byte) 0x4c};

    public static byte[] commandUpperM0 = {(byte) 0x7f, (byte) 0x4d};

    public static byte[] commandUpperN0 = {(byte) 0x7f, (byte) 0x4e};

    public static byte[] commandUpperO0 = {(byte) 0x5f, (byte) 0x5f};

    public static byte[] commandUpperP0 = {(byte) 0x5f, (byte) 0x5a};

    public static byte[] commandUpperQ0 = {(byte) 0x7f, (byte) 0x49};

    public static byte[] commandUpperR0 = {(byte) 0x5f, (byte) 0x49};

    public static byte[] commandUpperS0 = {(byte) 0x5f, (byte) 0x50};

    public static byte[] commandUpperT0 = {(byte) 0x5f, (byte) 0x51};

    public static byte[] commandUpperU0 = {(byte) 0x7f, (byte) 0x52};

    public static byte[] commandUpperV0 = {(byte) 0x7f, (byte) 0x60};

    public static byte[] commandUpperW0 = {(byte) 0x7f, (byte) 0x70};

    public static byte[] commandUpperX0 = {(byte) 0x7f, (byte) 0x71};

    public static byte[] commandUpperY0 = {(byte) 0x7f, (byte) 0x72};

    public static byte[] commandUpperZ0 = {(byte) 0x7f, (byte) 0x73};

    public static byte[] commandA1 = {(byte) 0x7f, (byte) 0x74};

    public static byte[] commandB1 = {(byte) 0x7f, (byte) 0x75};

    public static byte[] commandC1 = {(byte) 0x7f, (byte) 0x76};

    public static byte[] commandD1 = {(byte) 0x7f, (byte) 0x77};

    public static byte[] commandE1 = {(byte) 0x5f, (byte) 0x78};

    public static byte[] commandF1 = {(byte) 0x7f, (byte) 0x60};

    /**
     * commandF1, commandG1 and commandUpperV0 hold the same two bytes in three separate arrays.
     */
    public static byte[] commandG1 = {(byte) 0x7f, (byte) 0x60};

    public static byte[] commandH1 = {(byte) 0x7f, (byte) 0x3e};

    public static byte[] commandI1 = {(byte) 0x7f, (byte) 0x38};

    /**
     * From here through commandUpperG1 most arrays are a single byte; commandV1 is the one
     * two-byte array in that run.
     */
    public static byte[] commandJ1 = {(byte) 0x41};

    public static byte[] commandK1 = {(byte) 0x92};

    public static byte[] commandL1 = {(byte) 0x5a};

    public static byte[] commandM1 = {(byte) 0x5d};

    public static byte[] commandN1 = {(byte) 0x9e};

    public static byte[] commandO1 = {(byte) 0x58};

    public static byte[] commandP1 = {(byte) 0x57};

    public static byte[] commandQ1 = {(byte) 0x97};

    public static byte[] commandR1 = {(byte) 0x93};

    public static byte[] commandS1 = {(byte) 0x40};

    public static byte[] commandT1 = {(byte) 0x4E};

    public static byte[] commandU1 = {(byte) 0x4D};

    public static byte[] commandV1 = {(byte) 0x5f, (byte) 0x20};

    public static byte[] commandW1 = {(byte) 0x42};

    public static byte[] commandX1 = {(byte) 0x46};

    public static byte[] commandY1 = {(byte) 0x47};

    public static byte[] commandZ1 = {(byte) 0x5C};

    public static byte[] commandUpperA1 = {(byte) 0x5B};

    public static byte[] commandUpperB1 = {(byte) 0x51};

    public static byte[] commandUpperC1 = {(byte) 0x52};

    public static byte[] commandUpperD1 = {(byte) 0x49};

    public static byte[] commandUpperE1 = {(byte) 0x4A};

    public static byte[] commandUpperF1 = {(byte) 0x4b};

    public static byte[] commandUpperG1 = {(byte) 0x57};

    /**
     * These four two-byte arrays form two pairs; each pair shares its first byte and differs in
     * the second.
     */
    public static byte[] commandUpperH1 = {(byte) 0x0a, (byte) 0x00};

    public static byte[] commandUpperI1 = {(byte) 0x0a, (byte) 0x01};

    public static byte[] commandUpperJ1 = {(byte) 0x0b, (byte) 0x00};

    public static byte[] commandUpperK1 = {(byte) 0x0b, (byte) 0x01};

    public static byte[] commandUpperL1 = {(byte) 0x6d, (byte) 0x00};

    /**
     * Thirteen bytes long, far longer than the rest, so length checks written for the two-byte
     * arrays do not fit it.
     */
    public static byte[] commandUpperM1 = {(byte) 0xa0, (byte) 0x00, (byte) 0x00, (byte) 0x08, (byte) 0x09, (byte) 0x43, (byte) 0x43, (byte) 0x43, (byte) 0x44, (byte) 0x4b, (byte) 0x41, (byte) 0x76, (byte) 0x31};

    /**
     * Nine bytes long; it shares its first three bytes with commandUpperM1, so matching on those
     * three alone cannot tell the two apart.
     */
    public static byte[] commandUpperN1 = {(byte) 0xa0, (byte) 0x00, (byte) 0x00, (byte) 0x01, (byte)0x51, (byte)0x43, (byte)0x52, (byte)0x53, (byte)0x00};

    /**
     * The int groups reuse the same small numbers: modeOff, stateIdle and flagClear are all 0, and
     * modeOn, stateActive and flagSet are all 1, so a bare int does not say which group it came
     * from.
     */
    public static int modeOff = 0;
    public static int modeOn = 1;

    /**
     * The four state values run from 0 to 3 with no gaps, from stateIdle through stateBonded.
     */
    public static int stateIdle = 0;
    public static int stateActive = 1;

    public static int statePaired = 2;
    public static int stateBonded = 3;

    /**
     * Like the mode pair, this flag pair uses only 0 and 1.
     */
    public static int flagClear = 0;
    public static int flagSet = 1;

    // FFF5
    public static final UUID shortServiceUuid = shortUuid("FFF5");

    /**
     * A full 128-bit UUID parsed from its string form during class initialization; a malformed
     * string here would throw at that point and leave the whole class unusable.
     */
    public static final UUID serviceUuid = UUID.fromString("D3B5A130-9E23-4B3A-8BE4-6B1EE5F980A3");
    /**
     * Holds a different UUID from serviceUuid, not a ParcelUuid wrapper of it, so the two fields
     * cannot be swapped for each other.
     */
    public static final ParcelUuid parcelServiceUuid = ParcelUuid.fromString("5810bbc0-b499-11e9-a2a3-2a2ae2dbcce4");

    // Expands a 16-bit short id into a full UUID on the Bluetooth base UUID.
    public static UUID shortUuid(String hex) {
        // The %4s pattern pads short input on the left with spaces, not zeros, and does not cut
        // longer input. "FFF5" gives 0000FFF5-0000-1000-8000-00805f9b34fb, while "F5" gives "0000
        // F5-…", which UUID.fromString rejects with an IllegalArgumentException.
        return UUID.fromString(String.format("0000%4s-0000-1000-8000-00805f9b34fb", hex));
    }

    /**
     * Each entry is built from three strings, and findBrand scans the table from front to back.
     * When two entries share a code the earlier one wins, and later copies are never returned.
     * Order therefore matters: adding an entry above an existing one with an equal code changes
     * what findBrand returns. The field is package-private and not final, so code in this package
     * can replace the whole array.
     */
    static BrandInfo[] brandTable = {
            new BrandInfo("BMW1", "BMW1", "0002"),
            new BrandInfo("BMW1", "MINI", "0004"),
            new BrandInfo("BMW1", "RollsRoyce", "0005"),

            new BrandInfo("MBAG", "MBCS", "0003"),
            new BrandInfo("MBG1", "MBPC", "0031"),
            new BrandInfo("MAMG", "MAMG", "0231"),
            new BrandInfo("DATR", "DATR", "0032"),
            new BrandInfo("FUSO", "FUSO", "0232"),
            new BrandInfo("DABU", "DABU", "0033"),
            new BrandInfo("DABS", "DABS", "0233"),
            new BrandInfo("DNSO", "DNSO", "444E"),

            new BrandInfo("VWAG", "AUDI", "000A"),
            new BrandInfo("VWAG", "BNTL", "000B"),
            new BrandInfo("VWAG", "BUGA", "000C"),
            new BrandInfo("VWAG", "DUCA", "000D"),
            new BrandInfo("VWAG", "LAMB", "000E"),
            new BrandInfo("VWAG", "MAN1", "000F"),
            new BrandInfo("VWAG", "POAG", "0010"),
            new BrandInfo("VWAG", "SCAN", "0011"),
            new BrandInfo("VWAG", "SEAT", "0012"),
            new BrandInfo("VWAG", "SKOD", "0013"),
            new BrandInfo("VWAG", "VWCV", "0014"),
            new BrandInfo("VWAG", "VWPC", "0015"),

            new BrandInfo("FORD", "FORD", "0069"),
            new BrandInfo("FORD", "LINC", "0070"),

            new BrandInfo("STLA", "ABTH", "0016"),
            new BrandInfo("STLA", "ALFA", "0017"),
            new BrandInfo("STLA", "CHLR", "0018"),
            new BrandInfo("STLA", "CTRN", "0026"),
            new BrandInfo("STLA", "DODG", "0019"),
            new BrandInfo("STLA", "DS01", "0027"),
            new BrandInfo("STLA", "FIAT", "0020"),
            new BrandInfo("STLA", "FTPR", "0021"),
            new BrandInfo("STLA", "JEEP", "0022"),
            new BrandInfo("STLA", "LNCA", "0023"),
            new BrandInfo("STLA", "MOPR", "0024"),
            new BrandInfo("STLA", "OPEL", "0028"),
            new BrandInfo("STLA", "PEGT", "0029"),
            new BrandInfo("STLA", "RAM1", "0025"),
            new BrandInfo("STLA", "VXHL", "0030"),

            new BrandInfo("MASE", "MASE", "0034"),

            new BrandInfo("RNTG", "RNTL", "0040"),
            new BrandInfo("RNTG", "DCIA", "0041"),
            new BrandInfo("RNTG", "ALPN", "0042"),
            new BrandInfo("RNTG", "LADA", "0043"),
            new BrandInfo("RNTG", "MBLZ", "0044"),


            new BrandInfo("RBCV", "RBCV", "1886"),
            new BrandInfo("GM01", "BUIK", "0045"),
            new BrandInfo("GM01", "CADL", "0046"),
            new BrandInfo("GM01", "CHVY", "0047"),
            new BrandInfo("GM01", "GMC1", "0048"),
            new BrandInfo("GENE", "GENE", "00AA"),
            new BrandInfo("HYUN", "HYUN", "00AB"),
            new BrandInfo("KIA1", "KIA1", "00AC"),


            new BrandInfo("BYD1", "BYD1", "0049"),
            new BrandInfo("CONT", "CONT", "0050"),
            new BrandInfo("HOND", "HOND", "0051"),
            new BrandInfo("ACUR", "ACUR", "0052"),


            new BrandInfo("GWM1", "HAFU", "0053"),
            new BrandInfo("GWM1", "PIKA", "0054"),
            new BrandInfo("GWM1", "TANK", "0055"),
            new BrandInfo("GWM1", "WEY1", "0056"),
            new BrandInfo("GWM1", "ORA1", "0057"),
            new BrandInfo("GWM1", "SL01", "0058"),

            new BrandInfo("GWM2", "SAL1", "0059"),

            new BrandInfo("INVE", "INVE", "0060"),
            new BrandInfo("GELY", "GELY", "0061"),
            new BrandInfo("GELY", "LYCO", "0062"),
            new BrandInfo("LTUS", "LOT1", "0063"),
            new BrandInfo("GELY", "ZEKR", "0064"),
            new BrandInfo("GELY", "GLVC", "0065"),
            new BrandInfo("GELY", "GLPC", "0066"),
            new BrandInfo("GELY", "SMRT", "0067"),
            new BrandInfo("GELY", "LEVC", "0068"),
            new BrandInfo("VOCG", "VLVC", "0069"),
            new BrandInfo("VOCG", "PLST", "0070"),


            new BrandInfo("CQCA", "CQCA", "0071"),
            new BrandInfo("CQCA", "CAOS", "0072"),
            new BrandInfo("CQCA", "CAKC", "0073"),
            new BrandInfo("CAEV", "CAEV", "0074"),
            new BrandInfo("AVTR", "AVTR", "0075"),

            new BrandInfo("TEST", "TST1", "0076"),
            new BrandInfo("TEST", "TST2", "0077"),
            new BrandInfo("TEST", "TST3", "0078"),
            new BrandInfo("TEST", "TST3", "0078"),

            new BrandInfo("GELY", "GVLV", "0079"),
            new BrandInfo("GELY", "GPSV", "0080"),
            new BrandInfo("TS01", "TS01", "0081"),

            new BrandInfo("XIAO", "XIAO", "0082"),

            new BrandInfo("RIVN", "RIV1", "0083"),
            new BrandInfo("RIVN", "RIV2", "0084"),
            new BrandInfo("RIVN", "RIV3", "0085"),

            new BrandInfo("BYD1", "YW01", "0086"),

            new BrandInfo("JLR1", "JAGU", "0087"),
            new BrandInfo("JLR1", "LNDR", "0088"),
            new BrandInfo("JLR1", "DFND","0089"),
            new BrandInfo("JLR1", "DSCO", "0090"),
            new BrandInfo("JLR1", "RNGR", "0091"),

            new BrandInfo("VOCG", "VLVC", "0092"),
            new BrandInfo("VOCG", "PLST", "0093"),

            new BrandInfo("GAC1", "AION", "0094"),
            new BrandInfo("GAC2", "TRUM", "0095"),

            new BrandInfo("VCDA", "VCDA", "0096"),

            new BrandInfo("NML1", "NML1", "0097"),
            new BrandInfo("NML1", "INF1", "0098"),

            new BrandInfo("GENE", "GENE", "00AA"),
            new BrandInfo("HYUN", "HYUN", "00AB"),
            new BrandInfo("KIA1", "KIA1", "00AC"),

            new BrandInfo("VWAG", "VWFA", "0107"),
            new BrandInfo("VWAG", "AUFA", "0108"),
            new BrandInfo("VWAG", "VWSA", "0109"),
            new BrandInfo("NIO1", "NIO1", "010A"),
            new BrandInfo("NIO1", "NIO2", "010B"),
            new BrandInfo("NIO1", "NIO3", "010C"),
            new BrandInfo("VWAG", "AUSA", "0110"),
            new BrandInfo("VWAG", "VWAH", "0111"),
            new BrandInfo("XIA1", "XIA1", "0112"),

            new BrandInfo("CHEY", "EXED", "0115"),
            new BrandInfo("CHEY", "ICAR", "0116"),
            new BrandInfo("CHEY", "JETO", "0117"),

            new BrandInfo("TMC2", "TMFA", "0130"),
            new BrandInfo("TMC2", "TMGA", "0131"),
            new BrandInfo("TMC2", "LEX2", "0132"),

            new BrandInfo("MAMG", "MAMG", "0231"),
            new BrandInfo("FUSO", "FUSO", "0232"),
            new BrandInfo("DASE", "DASE", "0233"),

            new BrandInfo("RBCV", "RBCV", "1886"),
            new BrandInfo("DNSO", "DNSO", "444E"),

            new BrandInfo("CAEV", "CAEV", "8821"),

            new BrandInfo("MOCK", "BRND", "8888"),

            new BrandInfo("SNB1", "SNB1", "8811"),
            new BrandInfo("MS11", "MS11", "6688"),
            new BrandInfo("CHRY", "JETO", "9001"),
    };
    /**
     * Finds an entry by code with a linear scan, so cost grows with table size. It returns the
     * stored entry object itself, not a copy, so changes made to it are seen by every later
     * caller.
     */
    public static BrandInfo findBrand(String code) {
        // The size message is built but never used.
        new StringBuilder().append("Map size is : ").append(brandTable.length);
        // The length is read once before the loop, which is safe because the loop never resizes
        // the table.
        final int N = brandTable.length;
        for (int i = 0; i < N; i++) {
            BrandInfo b = brandTable[i];
            // Matching ignores case, so "00aa" finds an entry whose code is 00AA. A null argument
            // never matches, because equalsIgnoreCase(null) is false.
            if (b.code.equalsIgnoreCase(code)) {
                return b;
            }
        }
        // Null means no entry matched, including when code itself is null, so callers must check
        // the result before using it.
        return null;
    }
}
