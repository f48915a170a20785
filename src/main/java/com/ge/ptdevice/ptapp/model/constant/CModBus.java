/*
 * Static lookup tables of 16-bit register addresses, all filled once during class initialization
 * by instance-initializer blocks on anonymous HashMap, SparseArray and ArrayList subclasses. Small
 * Short keys resolve through primaryRegisterMap or secondaryRegisterMap, which channelAddressMaps
 * picks by Byte index 0 or 1. String-resource ids resolve through four name maps, which
 * registerGroupsByIndex picks by Byte index 0 to 3. Further tables take an address to a
 * setter-name string, to an int pair offset by 0x4000 and 0x8000, to a second address, or to
 * ChannelDiagnostics and TotalizerData records. There are no methods: callers read the fields
 * directly, and every table stays mutable.
 */
package com.ge.ptdevice.ptapp.model.constant;

import android.util.SparseArray;

import com.ge.ptdevice.ptapp.R;
import com.ge.ptdevice.ptapp.model.ShortParam;

import java.util.ArrayList;
import java.util.HashMap;

import signal.ChannelDiagnostics;
import modbus.TotalizerData;

/**
 * 常量表
 * Modbus and variables
 */
@SuppressWarnings("all")
public class CModBus {

    /**
     * Raw map from a Short key to a Short register address. Keys are boxed as Short, so a lookup
     * must pass a Short too: get((short)1000) returns 0x2000, but get(1000) boxes to Integer,
     * matches no key and returns null. A key that is absent also returns null. HashMap iteration
     * order does not follow the order of these put lines, so the ordering below carries no
     * meaning.
     */
    public static final HashMap primaryRegisterMap = new HashMap() {{
        // Key 1000 gives 0x2000, and key 1 gives 0x2100. In secondaryRegisterMap these two differ
        // by only +2 (0x2002 and 0x2102), not by the +0x400 step that most other keys follow.
        this.put((short)1000, (short)0x2000);
        this.put((short)1, (short)0x2100);
        this.put((short)2, (short)0x2592);
        // Keys 186 to 188 sit between keys 2 and 3. Their addresses run 0x258C, 0x258E and 0x2590,
        // just below key 2's 0x2592, stepping by two.
        this.put((short)186, (short)0x258C);
        this.put((short)187, (short)0x258E);
        this.put((short)188, (short)0x2590);
        this.put((short)3, (short)0x2504);
        this.put((short)4, (short)0x240C);
        this.put((short)5, (short)0x2410);
        this.put((short)6, (short)0x240E);
        this.put((short)7, (short)0x2506);
        this.put((short)8, (short)0x2540);
        this.put((short)9, (short)0x2424);
        this.put((short)10, (short)0x2542);
        this.put((short)11, (short)0x2420);
        // Key 998 is inserted between 11 and 12 and resolves to 0x258A. That is two below key
        // 186's 0x258C.
        this.put((short)998, (short)0x258A);
        this.put((short)12, (short)0x2544);
        this.put((short)13, (short)0x2546);
        this.put((short)14, (short)0x2440);
        this.put((short)15, (short)0x2442);
        this.put((short)16, (short)0x2444);
        this.put((short)17, (short)0x2446);
        this.put((short)18, (short)0x2448);
        this.put((short)19, (short)0x244A);
        this.put((short)20, (short)0x2460);
        this.put((short)21, (short)0x2462);
        this.put((short)22, (short)0x2464);
        this.put((short)23, (short)0x2466);
        this.put((short)24, (short)0x2468);
        this.put((short)25, (short)0x246A);
        this.put((short)26, (short)0x2480);
        this.put((short)27, (short)0x2482);
        this.put((short)28, (short)0x2484);
        this.put((short)29, (short)0x2486);
        this.put((short)30, (short)0x2488);
        this.put((short)31, (short)0x248A);
        this.put((short)32, (short)0x24A0);
        this.put((short)33, (short)0x24A2);
        this.put((short)34, (short)0x24A4);
        this.put((short)35, (short)0x24A6);
        this.put((short)36, (short)0x24A8);
        this.put((short)37, (short)0x24AA);
        this.put((short)38, (short)0x2500);
        this.put((short)39, (short)0x2406);
        this.put((short)40, (short)0x2402);
        this.put((short)41, (short)0x2404);
        this.put((short)42, (short)0x250C);
        this.put((short)43, (short)0x2502);
        this.put((short)44, (short)0x240A);
        this.put((short)45, (short)0x2408);
        this.put((short)46, (short)0x2586);
        this.put((short)47, (short)0x250A);
        this.put((short)48, (short)0x2412);
        this.put((short)49, (short)0x2414);
        this.put((short)50, (short)0x2416);
        this.put((short)51, (short)0x241C);
        this.put((short)52, (short)0x2426);
        this.put((short)53, (short)0x2422);
        // Keys 190 and 191 resolve to 0x2548 and 0x2418, the same addresses as keys 85 and 86. A
        // reverse search by address therefore finds two keys and cannot tell them apart. The same
        // overlap exists in secondaryRegisterMap.
        this.put((short)190, (short)0x2548);
        this.put((short)191, (short)0x2418);
        this.put((short)192, (short)0x241A);
        this.put((short)189, (short)0x2510);
        this.put((short)54, (short)0x250E);
        this.put((short)55, (short)0x241E);
        // Keys 56 to 59 reach into the 0x26xx block that nameResourceToRegisterA also uses. For
        // example, 58 gives 0x269A, the address of NM_PcrUp, and 59 gives 0x26C0, the address of
        // NM_SoundSpeed. Both of those are also keys of setterNameByRegister.
        this.put((short)56, (short)0x26C6);
        this.put((short)57, (short)0x26C8);
        this.put((short)58, (short)0x269A);
        this.put((short)59, (short)0x26C0);
        // Key 999 resolves to 0x2600, the same address that nameResourceToRegisterA gives
        // NM_Velocity. In secondaryRegisterMap it resolves to 0x2A00, NM_Velocity's address in
        // nameResourceToRegisterB.
        this.put((short)999, (short)0x2600);
        this.put((short)60, (short)0x3100);
        this.put((short)61, (short)0x3102);
        this.put((short)62, (short)0x3104);
        this.put((short)63, (short)0x3106);
        // Keys 64 to 84 appear only in this map. secondaryRegisterMap has no entries for them, so
        // the same lookup made through index 1 of channelAddressMaps returns null.
        this.put((short)64, (short)0x3116);
        this.put((short)65, (short)0x30C0);
        this.put((short)66, (short)0x30C2);
        this.put((short)67, (short)0x30C4);
        this.put((short)68, (short)0x30C6);
        this.put((short)69, (short)0x30C8);
        this.put((short)70, (short)0x30CA);
        this.put((short)71, (short)0x30CC);
        this.put((short)72, (short)0x30CE);
        this.put((short)73, (short)0x30D0);
        this.put((short)74, (short)0x30D2);
        this.put((short)75, (short)0x30E0);
        this.put((short)76, (short)0x30E2);
        this.put((short)77, (short)0x30E4);
        this.put((short)78, (short)0x30E6);
        this.put((short)79, (short)0x30E8);
        this.put((short)80, (short)0x30EA);
        this.put((short)81, (short)0x30EC);
        this.put((short)82, (short)0x30EE);
        this.put((short)83, (short)0x30F0);
        this.put((short)84, (short)0x30F2);
        this.put((short)85, (short)0x2548);
        this.put((short)86, (short)0x2418);
        this.put((short)87, (short)0x254A);
        this.put((short)88, (short)0x24C0);
        this.put((short)89, (short)0x24C2);
        this.put((short)90, (short)0x24C4);
        this.put((short)91, (short)0x24C6);
        this.put((short)92, (short)0x24C8);
        this.put((short)93, (short)0x24CA);
        this.put((short)94, (short)0x24CC);
        this.put((short)95, (short)0x24CE);
        this.put((short)96, (short)0x24D0);
        this.put((short)97, (short)0x24D2);
        this.put((short)98, (short)0x24E0);
        this.put((short)99, (short)0x24E2);
        this.put((short)100, (short)0x24E4);
        this.put((short)101, (short)0x24E6);
        this.put((short)102, (short)0x24E8);
        this.put((short)103, (short)0x24EA);
        this.put((short)104, (short)0x24EC);
        this.put((short)105, (short)0x24EE);
        this.put((short)106, (short)0x24F0);
        this.put((short)107, (short)0x24F2);
        // Keys 110 and 113 are absent here but present in secondaryRegisterMap, so a lookup of
        // them through this map returns null.
        this.put((short)108, (short)0x3108);
        this.put((short)109, (short)0x3000);
        this.put((short)111, (short)0x310A);
        this.put((short)112, (short)0x3004);
        this.put((short)114, (short)0x310E);
        this.put((short)115, (short)0x3008);
        this.put((short)116, (short)0x300A);
        this.put((short)117, (short)0x3112);
        this.put((short)118, (short)0x300C);
        this.put((short)119, (short)0x300E);
        // From key 120 onward the addresses fall below 0x2000 or in the 0x32xx range. Keys 114 to
        // 141 hold identical values in both channel maps, so the chosen index makes no difference
        // for them.
        this.put((short)120, (short)0xD20);
        this.put((short)121, (short)0xC08);
        this.put((short)122, (short)0xC0A);
        this.put((short)123, (short)0xD22);
        this.put((short)124, (short)0xD06);
        this.put((short)125, (short)0xD40);
        this.put((short)126, (short)0xC40);
        this.put((short)127, (short)0xD46);
        this.put((short)128, (short)0xD60);
        this.put((short)129, (short)0xC42);
        this.put((short)130, (short)0xC44);
        this.put((short)131, (short)0xD80);
        this.put((short)132, (short)0xC46);
        this.put((short)133, (short)0xD00);
        this.put((short)134, (short)0xC04);
        // Keys 135 and 137 resolve to Short 0 rather than being absent. A caller that only checks
        // the result for null will go on using address 0 for them.
        this.put((short)135, (short)0x0);
        this.put((short)136, (short)0xC06);
        this.put((short)137, (short)0x0);
        // Keys 138 and 139 share 0x3200, and keys 140 and 141 share 0x3202. These are the
        // addresses that energyNameResourceToRegister gives NM_Al_1 and NM_Al_2.
        this.put((short)138, (short)0x3200);
        this.put((short)139, (short)0x3200);
        this.put((short)140, (short)0x3202);
        this.put((short)141, (short)0x3202);
    }};

    /**
     * Index-1 counterpart of primaryRegisterMap, using the same Short keys. Most values are the
     * primary address plus 0x400: for key 4, 0x240C + 0x400 = 0x280C. The exceptions are keys 1000
     * and 1 (+2), keys 108 and 111 (0x3108 becomes 0x350A, 0x310A becomes 0x350C), and keys 114 to
     * 141 (unchanged).
     */
    public static final HashMap secondaryRegisterMap = new HashMap() {{
        this.put((short)1000, (short)0x2002);
        this.put((short)1, (short)0x2102);
        this.put((short)2, (short)0x2992);
        this.put((short)186, (short)0x298C);
        this.put((short)187, (short)0x298E);
        this.put((short)188, (short)0x2990);
        this.put((short)3, (short)0x2904);
        this.put((short)4, (short)0x280C);
        this.put((short)5, (short)0x2810);
        this.put((short)6, (short)0x280E);
        this.put((short)7, (short)0x2906);
        this.put((short)8, (short)0x2940);
        this.put((short)9, (short)0x2824);
        this.put((short)10, (short)0x2942);
        this.put((short)11, (short)0x2820);
        this.put((short)998, (short)0x298A);
        this.put((short)12, (short)0x2944);
        this.put((short)13, (short)0x2946);
        this.put((short)14, (short)0x2840);
        this.put((short)15, (short)0x2842);
        this.put((short)16, (short)0x2844);
        this.put((short)17, (short)0x2846);
        this.put((short)18, (short)0x2848);
        this.put((short)19, (short)0x284A);
        this.put((short)20, (short)0x2860);
        this.put((short)21, (short)0x2862);
        this.put((short)22, (short)0x2864);
        this.put((short)23, (short)0x2866);
        this.put((short)24, (short)0x2868);
        this.put((short)25, (short)0x286A);
        this.put((short)26, (short)0x2880);
        this.put((short)27, (short)0x2882);
        this.put((short)28, (short)0x2884);
        this.put((short)29, (short)0x2886);
        this.put((short)30, (short)0x2888);
        this.put((short)31, (short)0x288A);
        this.put((short)32, (short)0x28A0);
        this.put((short)33, (short)0x28A2);
        this.put((short)34, (short)0x28A4);
        this.put((short)35, (short)0x28A6);
        this.put((short)36, (short)0x28A8);
        this.put((short)37, (short)0x28AA);
        this.put((short)38, (short)0x2900);
        this.put((short)39, (short)0x2806);
        this.put((short)40, (short)0x2802);
        this.put((short)41, (short)0x2804);
        this.put((short)42, (short)0x290C);
        this.put((short)43, (short)0x2902);
        this.put((short)44, (short)0x280A);
        this.put((short)45, (short)0x2808);
        this.put((short)46, (short)0x2986);
        this.put((short)47, (short)0x290A);
        this.put((short)48, (short)0x2812);
        this.put((short)49, (short)0x2814);
        this.put((short)50, (short)0x2816);
        this.put((short)51, (short)0x281C);
        this.put((short)52, (short)0x2826);
        this.put((short)53, (short)0x2822);
        this.put((short)190, (short)0x2948);
        this.put((short)191, (short)0x2818);
        this.put((short)192, (short)0x281A);
        this.put((short)189, (short)0x2910);
        this.put((short)54, (short)0x290E);
        this.put((short)55, (short)0x281E);
        this.put((short)56, (short)0x2AC6);
        this.put((short)57, (short)0x2AC8);
        this.put((short)58, (short)0x2A9A);
        this.put((short)59, (short)0x2AC0);
        this.put((short)999, (short)0x2A00);
        // Keys 60 to 63 follow the +0x400 rule: 0x3100 becomes 0x3500. Keys 64 to 84 are then
        // skipped entirely.
        this.put((short)60, (short)0x3500);
        this.put((short)61, (short)0x3502);
        this.put((short)62, (short)0x3504);
        this.put((short)63, (short)0x3506);
        // Keys 85 to 107 continue the +0x400 rule. For example, key 88's primary 0x24C0 becomes
        // 0x28C0, and key 107's 0x24F2 becomes 0x28F2.
        this.put((short)85, (short)0x2948);
        this.put((short)86, (short)0x2818);
        this.put((short)87, (short)0x294A);
        this.put((short)88, (short)0x28C0);
        this.put((short)89, (short)0x28C2);
        this.put((short)90, (short)0x28C4);
        this.put((short)91, (short)0x28C6);
        this.put((short)92, (short)0x28C8);
        this.put((short)93, (short)0x28CA);
        this.put((short)94, (short)0x28CC);
        this.put((short)95, (short)0x28CE);
        this.put((short)96, (short)0x28D0);
        this.put((short)97, (short)0x28D2);
        this.put((short)98, (short)0x28E0);
        this.put((short)99, (short)0x28E2);
        this.put((short)100, (short)0x28E4);
        this.put((short)101, (short)0x28E6);
        this.put((short)102, (short)0x28E8);
        this.put((short)103, (short)0x28EA);
        this.put((short)104, (short)0x28EC);
        this.put((short)105, (short)0x28EE);
        this.put((short)106, (short)0x28F0);
        this.put((short)107, (short)0x28F2);
        // Keys 108 to 113 are the mixed group. Keys 109 and 112 follow +0x400 (0x3000 becomes
        // 0x3400), keys 108 and 111 do not, and keys 110 and 113 exist only here.
        this.put((short)108, (short)0x350A);
        this.put((short)109, (short)0x3400);
        this.put((short)110, (short)0x3402);
        this.put((short)111, (short)0x350C);
        this.put((short)112, (short)0x3404);
        this.put((short)113, (short)0x3406);
        // From key 114 on, every value is copied unchanged from primaryRegisterMap.
        this.put((short)114, (short)0x310E);
        this.put((short)115, (short)0x3008);
        this.put((short)116, (short)0x300A);
        this.put((short)117, (short)0x3112);
        this.put((short)118, (short)0x300C);
        this.put((short)119, (short)0x300E);
        this.put((short)120, (short)0xD20);
        this.put((short)121, (short)0xC08);
        this.put((short)122, (short)0xC0A);
        this.put((short)123, (short)0xD22);
        this.put((short)124, (short)0xD06);
        this.put((short)125, (short)0xD40);
        this.put((short)126, (short)0xC40);
        this.put((short)127, (short)0xD46);
        this.put((short)128, (short)0xD60);
        this.put((short)129, (short)0xC42);
        this.put((short)130, (short)0xC44);
        this.put((short)131, (short)0xD80);
        this.put((short)132, (short)0xC46);
        this.put((short)133, (short)0xD00);
        this.put((short)134, (short)0xC04);
        this.put((short)135, (short)0x0);
        this.put((short)136, (short)0xC06);
        this.put((short)137, (short)0x0);
        this.put((short)138, (short)0x3200);
        this.put((short)139, (short)0x3200);
        this.put((short)140, (short)0x3202);
        this.put((short)141, (short)0x3202);
    }};

    /**
     * Byte index 0 gives primaryRegisterMap and index 1 gives secondaryRegisterMap. The key must
     * be a Byte, so get((byte)1) works but get(1) returns null. Static fields initialize in
     * textual order, so both channel maps must stay declared above this field. If they are moved
     * below it, the puts store null values.
     */
    public static final HashMap channelAddressMaps = new HashMap() {{
        this.put((byte)0, primaryRegisterMap);
        this.put((byte)1, secondaryRegisterMap);
    }};

    /**
     * Maps an Integer string-resource id to a Short address in the 0x26xx/0x27xx block, with
     * adjacent quantities two addresses apart. There are 36 keys, and nameResourceToRegisterB has
     * exactly the same key set.
     */
    public static final HashMap nameResourceToRegisterA = new HashMap() {{
        this.put(R.string.NM_Velocity, (short)0x2600);
        this.put(R.string.NM_Volumetric, (short)0x2602);
        this.put(R.string.NM_StandardVolumetric, (short)0x2604);
        this.put(R.string.NM_MassFlow, (short)0x2606);
        // The four batch totals (0x2640 to 0x2646) and four inventory totals (0x2648 to 0x264E)
        // are also the keys of totalRegisterPairs. The batch ones are also keys of
        // totalRegisterInfoA.
        this.put(R.string.NM_BatchFwdTotal, (short)0x2640);
        this.put(R.string.NM_BatchRevTotal, (short)0x2642);
        this.put(R.string.NM_BatchNetTotal, (short)0x2644);
        this.put(R.string.NM_BatchTotalTime, (short)0x2646);
        this.put(R.string.NM_InventoryFwdTotal, (short)0x2648);
        this.put(R.string.NM_InventoryRevTotal, (short)0x264A);
        this.put(R.string.NM_InventoryNetTotal, (short)0x264C);
        this.put(R.string.NM_InventoryTotalTime, (short)0x264E);
        this.put(R.string.NM_SoundSpeed, (short)0x26C0);
        this.put(R.string.NM_ReynoldsKfactor, (short)0x26C2);
        this.put(R.string.NM_MultiKKfactor, (short)0x26C4);
        this.put(R.string.NM_TransitTimeUp, (short)0x2680);
        this.put(R.string.NM_TransitTimeDn, (short)0x2682);
        this.put(R.string.NM_DeltaT, (short)0x2684);
        this.put(R.string.NM_SignalQualityUp, (short)0x2686);
        this.put(R.string.NM_SignalQualityDn, (short)0x2688);
        this.put(R.string.NM_AmpDiscUp, (short)0x268A);
        this.put(R.string.NM_AmpDiscDn, (short)0x268C);
        this.put(R.string.NM_SNRUp, (short)0x268E);
        this.put(R.string.NM_SNRDn, (short)0x2690);
        this.put(R.string.NM_At_TW_Up, (short)0x2692);
        this.put(R.string.NM_At_TW_Dn, (short)0x2694);
        this.put(R.string.NM_GainUp, (short)0x2696);
        this.put(R.string.NM_GainDn, (short)0x2698);
        // The Peak and PeakPct entries sit at 0x2700 to 0x2706, above the 0x26xx block used by the
        // rest of this map.
        this.put(R.string.NM_PeakUp, (short)0x2700);
        this.put(R.string.NM_PeakDn, (short)0x2702);
        this.put(R.string.NM_PeakPctUp, (short)0x2704);
        this.put(R.string.NM_PeakPctDn, (short)0x2706);
        this.put(R.string.NM_PcrUp, (short)0x269A);
        this.put(R.string.NM_PcrDn, (short)0x269C);
        this.put(R.string.NM_ANGLE_FLUID, (short)0x269E);
        this.put(R.string.NM_SIGNAL_DYNAMIC, (short)0x26A0);
    }};

    /**
     * Each value equals the matching nameResourceToRegisterA value plus 0x400. For example,
     * NM_Velocity's 0x2600 becomes 0x2A00, and NM_PeakUp's 0x2700 becomes 0x2B00. A caller can
     * therefore switch channels by switching maps without changing the resource id.
     */
    public static final HashMap nameResourceToRegisterB = new HashMap() {{
        this.put(R.string.NM_Velocity, (short)0x2A00);
        this.put(R.string.NM_Volumetric, (short)0x2A02);
        this.put(R.string.NM_StandardVolumetric, (short)0x2A04);
        this.put(R.string.NM_MassFlow, (short)0x2A06);
        this.put(R.string.NM_BatchFwdTotal, (short)0x2A40);
        this.put(R.string.NM_BatchRevTotal, (short)0x2A42);
        this.put(R.string.NM_BatchNetTotal, (short)0x2A44);
        this.put(R.string.NM_BatchTotalTime, (short)0x2A46);
        this.put(R.string.NM_InventoryFwdTotal, (short)0x2A48);
        this.put(R.string.NM_InventoryRevTotal, (short)0x2A4A);
        this.put(R.string.NM_InventoryNetTotal, (short)0x2A4C);
        this.put(R.string.NM_InventoryTotalTime, (short)0x2A4E);
        this.put(R.string.NM_SoundSpeed, (short)0x2AC0);
        this.put(R.string.NM_ReynoldsKfactor, (short)0x2AC2);
        this.put(R.string.NM_MultiKKfactor, (short)0x2AC4);
        this.put(R.string.NM_TransitTimeUp, (short)0x2A80);
        this.put(R.string.NM_TransitTimeDn, (short)0x2A82);
        this.put(R.string.NM_DeltaT, (short)0x2A84);
        this.put(R.string.NM_SignalQualityUp, (short)0x2A86);
        this.put(R.string.NM_SignalQualityDn, (short)0x2A88);
        this.put(R.string.NM_AmpDiscUp, (short)0x2A8A);
        this.put(R.string.NM_AmpDiscDn, (short)0x2A8C);
        this.put(R.string.NM_SNRUp, (short)0x2A8E);
        this.put(R.string.NM_SNRDn, (short)0x2A90);
        this.put(R.string.NM_At_TW_Up, (short)0x2A92);
        this.put(R.string.NM_At_TW_Dn, (short)0x2A94);
        this.put(R.string.NM_GainUp, (short)0x2A96);
        this.put(R.string.NM_GainDn, (short)0x2A98);
        this.put(R.string.NM_PeakUp, (short)0x2B00);
        this.put(R.string.NM_PeakDn, (short)0x2B02);
        this.put(R.string.NM_PeakPctUp, (short)0x2B04);
        this.put(R.string.NM_PeakPctDn, (short)0x2B06);
        this.put(R.string.NM_PcrUp, (short)0x2A9A);
        this.put(R.string.NM_PcrDn, (short)0x2A9C);
        this.put(R.string.NM_ANGLE_FLUID, (short)0x2A9E);
        this.put(R.string.NM_SIGNAL_DYNAMIC, (short)0x2AA0);
    }};

    /**
     * Holds only the first 12 keys of map A, covering the four rate values and eight totals, based
     * at 0x2200. Any signal-quality or peak key returns null here. Lower-case hex such as 0x224a
     * has the same value as upper case.
     */
    public static final HashMap nameResourceToRegisterC = new HashMap() {{
        this.put(R.string.NM_Velocity, (short)0x2200);
        this.put(R.string.NM_Volumetric, (short)0x2202);
        this.put(R.string.NM_StandardVolumetric, (short)0x2204);
        this.put(R.string.NM_MassFlow, (short)0x2206);
        this.put(R.string.NM_BatchFwdTotal, (short)0x2240);
        this.put(R.string.NM_BatchRevTotal, (short)0x2242);
        this.put(R.string.NM_BatchNetTotal, (short)0x2244);
        this.put(R.string.NM_BatchTotalTime, (short)0x2246);
        this.put(R.string.NM_InventoryFwdTotal, (short)0x2248);
        this.put(R.string.NM_InventoryRevTotal, (short)0x224a);
        this.put(R.string.NM_InventoryNetTotal, (short)0x224c);
        this.put(R.string.NM_InventoryTotalTime, (short)0x224e);
    }};

    /**
     * Energy and related values use Integer resource-id keys. They sit in two blocks, 0x3200 to
     * 0x320E and 0x1200 to 0x1208, stepping by two within each block.
     */
    public static final HashMap energyNameResourceToRegister = new HashMap(){{
        this.put(R.string.NM_Forward_Energy, (short)0x3208);
        this.put(R.string.NM_Reverse_Energy, (short)0x320a);
        this.put(R.string.NM_Energy_Time, (short)0x320c);
        this.put(R.string.NM_Power, (short)0x320e);
        // NM_Al_1 and NM_Al_2 point at 0x3200 and 0x3202, the same addresses as keys 138 to 141 in
        // both channel maps.
        this.put(R.string.NM_Al_1, (short)0x3200);
        this.put(R.string.NM_Al_2, (short)0x3202);
        this.put(R.string.NM_Al_1_value, (short)0x3204);
        this.put(R.string.NM_Al_2_value, (short)0x3206);
        this.put(R.string.NM_User_function_1, (short)0x1200);
        this.put(R.string.NM_User_function_2, (short)0x1202);
        this.put(R.string.NM_User_function_3, (short)0x1204);
        this.put(R.string.NM_User_function_4, (short)0x1206);
        this.put(R.string.NM_User_function_5, (short)0x1208);
    }};

    /**
     * This is the only generically typed map, so get returns a String without a cast. It holds
     * four unit labels keyed by resource id, and any other id returns null. NM_Energy_Time,
     * NM_Al_1 and NM_Al_2 are also keys in energyNameResourceToRegister.
     */
    public static final HashMap<Integer, String> energyUnitNames = new HashMap<Integer, String>() {{
        this.put(R.string.NM_Energy, "kJ/s");
        this.put(R.string.NM_Energy_Time, "day");
        this.put(R.string.NM_Al_1, "mA");
        this.put(R.string.NM_Al_2, "mA");
    }};

    /**
     * Byte index 0 to 3 selects one of the four resource-id maps. Indexes 0 and 1 line up with the
     * channel maps in channelAddressMaps. Like that map, it needs the referenced maps declared
     * above it so they are not null at initialization.
     */
    public static final HashMap registerGroupsByIndex = new HashMap() {{
        this.put((byte)0, nameResourceToRegisterA);
        this.put((byte)1, nameResourceToRegisterB);
        this.put((byte)2, nameResourceToRegisterC);
        this.put((byte)3, energyNameResourceToRegister);
    }};

    /**
     * Maps a Short address to a setter-name string. Each string is stored under both the primary
     * address and its +0x400 twin, such as 0x2600 and 0x2A00. A lookup therefore gives the same
     * name for either channel, and any other address returns null.
     */
    public static final HashMap setterNameByRegister = new HashMap() {{
        this.put((short)0x269A, "setSignal_level");
        this.put((short)0x2A9A, "setSignal_level");
        this.put((short)0x26C0, "setSoundSpeed_level");
        this.put((short)0x2AC0, "setSoundSpeed_level");
        this.put((short)0x241E, "setTransducer_spacing");
        this.put((short)0x281E, "setTransducer_spacing");
        this.put((short)0x2600, "setVelocity");
        this.put((short)0x2A00, "setVelocity");
    }};

    /**
     * Maps a Short address to an int pair: element 0 is the address plus 0x4000, and element 1 is
     * the address plus 0x8000. For 0x242C that gives {0x642C, 0xA42C}. Every entry follows this
     * rule. The pair is int rather than short because values such as 0xA42C (42028) exceed
     * Short.MAX_VALUE (32767).
     */
    public static final HashMap registerAddressPairs = new HashMap() {{
        this.put((short)0x242C, new int[]{(0x642C), (0xA42C)});
        this.put((short)0x2428, new int[]{(0x6428), (0xA428)});
        this.put((short)0x240C, new int[]{(0x640C), (0xA40C)});
        this.put((short)0x2410, new int[]{(0x6410), (0xA410)});
        this.put((short)0x240E, new int[]{(0x640E), (0xA40E)});
        this.put((short)0x2420, new int[]{(0x6420), (0xA420)});
        this.put((short)0x2424, new int[]{(0x6424), (0xA424)});
        this.put((short)0x2406, new int[]{(0x6406), (0xA406)});
        this.put((short)0x2402, new int[]{(0x6402), (0xA402)});
        this.put((short)0x2404, new int[]{(0x6404), (0xA404)});
        this.put((short)0x240A, new int[]{(0x640A), (0xA40A)});
        this.put((short)0x2408, new int[]{(0x6408), (0xA408)});
        this.put((short)0x2412, new int[]{(0x6412), (0xA412)});
        this.put((short)0x2414, new int[]{(0x6414), (0xA414)});
        this.put((short)0x2416, new int[]{(0x6416), (0xA416)});
        this.put((short)0x2426, new int[]{(0x6426), (0xA426)});
        this.put((short)0x241C, new int[]{(0x641C), (0xA41C)});
        this.put((short)0x2422, new int[]{(0x6422), (0xA422)});
        this.put((short)0x2440, new int[]{(0x6440), (0xA440)});
        this.put((short)0x2442, new int[]{(0x6442), (0xA442)});
        this.put((short)0x2444, new int[]{(0x6444), (0xA444)});
        this.put((short)0x2446, new int[]{(0x6446), (0xA446)});
        this.put((short)0x2448, new int[]{(0x6448), (0xA448)});
        this.put((short)0x244A, new int[]{(0x644A), (0xA44A)});
        this.put((short)0x2460, new int[]{(0x6460), (0xA460)});
        this.put((short)0x2462, new int[]{(0x6462), (0xA462)});
        this.put((short)0x2464, new int[]{(0x6464), (0xA464)});
        this.put((short)0x2466, new int[]{(0x6466), (0xA466)});
        this.put((short)0x2468, new int[]{(0x6468), (0xA468)});
        this.put((short)0x246A, new int[]{(0x646A), (0xA46A)});
        this.put((short)0x2480, new int[]{(0x6480), (0xA480)});
        this.put((short)0x2482, new int[]{(0x6482), (0xA482)});
        this.put((short)0x2484, new int[]{(0x6484), (0xA484)});
        this.put((short)0x2486, new int[]{(0x6486), (0xA486)});
        this.put((short)0x2488, new int[]{(0x6488), (0xA488)});
        this.put((short)0x248A, new int[]{(0x648A), (0xA48A)});
        this.put((short)0x24A0, new int[]{(0x64A0), (0xA4A0)});
        this.put((short)0x24A2, new int[]{(0x64A2), (0xA4A2)});
        this.put((short)0x24A4, new int[]{(0x64A4), (0xA4A4)});
        this.put((short)0x24A6, new int[]{(0x64A6), (0xA4A6)});
        this.put((short)0x24A8, new int[]{(0x64A8), (0xA4A8)});
        this.put((short)0x24AA, new int[]{(0x64AA), (0xA4AA)});
        // The 0x28xx addresses are the secondary-map twins of the 0x24xx entries above. The same
        // rule gives {0x682C, 0xA82C} for 0x282C.
        this.put((short)0x282C, new int[]{(0x682C), (0xA82C)});
        this.put((short)0x2828, new int[]{(0x6828), (0xA828)});
        this.put((short)0x280C, new int[]{(0x680C), (0xA80C)});
        this.put((short)0x2810, new int[]{(0x6810), (0xA810)});
        this.put((short)0x280E, new int[]{(0x680E), (0xA80E)});
        this.put((short)0x2820, new int[]{(0x6820), (0xA820)});
        this.put((short)0x2824, new int[]{(0x6824), (0xA824)});
        this.put((short)0x2806, new int[]{(0x6806), (0xA806)});
        this.put((short)0x2802, new int[]{(0x6802), (0xA802)});
        this.put((short)0x2804, new int[]{(0x6804), (0xA804)});
        this.put((short)0x280A, new int[]{(0x680A), (0xA80A)});
        this.put((short)0x2808, new int[]{(0x6808), (0xA808)});
        this.put((short)0x2812, new int[]{(0x6812), (0xA812)});
        this.put((short)0x2814, new int[]{(0x6814), (0xA814)});
        this.put((short)0x2816, new int[]{(0x6816), (0xA816)});
        this.put((short)0x2826, new int[]{(0x6826), (0xA826)});
        this.put((short)0x281C, new int[]{(0x681C), (0xA81C)});
        this.put((short)0x2822, new int[]{(0x6822), (0xA822)});
        this.put((short)0x2840, new int[]{(0x6840), (0xA840)});
        this.put((short)0x2842, new int[]{(0x6842), (0xA842)});
        this.put((short)0x2844, new int[]{(0x6844), (0xA844)});
        this.put((short)0x2846, new int[]{(0x6846), (0xA846)});
        this.put((short)0x2848, new int[]{(0x6848), (0xA848)});
        this.put((short)0x284A, new int[]{(0x684A), (0xA84A)});
        this.put((short)0x2860, new int[]{(0x6860), (0xA860)});
        this.put((short)0x2862, new int[]{(0x6862), (0xA862)});
        this.put((short)0x2864, new int[]{(0x6864), (0xA864)});
        this.put((short)0x2866, new int[]{(0x6866), (0xA866)});
        this.put((short)0x2868, new int[]{(0x6868), (0xA868)});
        this.put((short)0x286A, new int[]{(0x686A), (0xA86A)});
        this.put((short)0x2880, new int[]{(0x6880), (0xA880)});
        this.put((short)0x2882, new int[]{(0x6882), (0xA882)});
        this.put((short)0x2884, new int[]{(0x6884), (0xA884)});
        this.put((short)0x2886, new int[]{(0x6886), (0xA886)});
        this.put((short)0x2888, new int[]{(0x6888), (0xA888)});
        this.put((short)0x288A, new int[]{(0x688A), (0xA88A)});
        this.put((short)0x28A0, new int[]{(0x68A0), (0xA8A0)});
        this.put((short)0x28A2, new int[]{(0x68A2), (0xA8A2)});
        this.put((short)0x28A4, new int[]{(0x68A4), (0xA8A4)});
        this.put((short)0x28A6, new int[]{(0x68A6), (0xA8A6)});
        this.put((short)0x28A8, new int[]{(0x68A8), (0xA8A8)});
        this.put((short)0x28AA, new int[]{(0x68AA), (0xA8AA)});
        // Transducer-spacing addresses 0x241E and 0x281E are also keys of setterNameByRegister and
        // specialRegisterInfoA/B.
        this.put((short)0x241E, new int[]{(0x641E), (0xA41E)});
        this.put((short)0x281E, new int[]{(0x681E), (0xA81E)});
        this.put((short)0x241A, new int[]{(0x641A), (0xA41A)});
        this.put((short)0x281A, new int[]{(0x681A), (0xA81A)});
        // The 0x30xx addresses follow the same offsets, for example 0x30C0 gives {0x70C0, 0xB0C0}.
        // Their primary keys 65 to 84 have no secondaryRegisterMap entry.
        this.put((short)0x30C0, new int[]{(0x70C0), (0xB0C0)});
        this.put((short)0x30C2, new int[]{(0x70C2), (0xB0C2)});
        this.put((short)0x30C4, new int[]{(0x70C4), (0xB0C4)});
        this.put((short)0x30C6, new int[]{(0x70C6), (0xB0C6)});
        this.put((short)0x30C8, new int[]{(0x70C8), (0xB0C8)});
        this.put((short)0x30CA, new int[]{(0x70CA), (0xB0CA)});
        this.put((short)0x30CC, new int[]{(0x70CC), (0xB0CC)});
        this.put((short)0x30CE, new int[]{(0x70CE), (0xB0CE)});
        this.put((short)0x30D0, new int[]{(0x70D0), (0xB0D0)});
        this.put((short)0x30D2, new int[]{(0x70D2), (0xB0D2)});
        this.put((short)0x30E0, new int[]{(0x70E0), (0xB0E0)});
        this.put((short)0x30E2, new int[]{(0x70E2), (0xB0E2)});
        this.put((short)0x30E4, new int[]{(0x70E4), (0xB0E4)});
        this.put((short)0x30E6, new int[]{(0x70E6), (0xB0E6)});
        this.put((short)0x30E8, new int[]{(0x70E8), (0xB0E8)});
        this.put((short)0x30EA, new int[]{(0x70EA), (0xB0EA)});
        this.put((short)0x30EC, new int[]{(0x70EC), (0xB0EC)});
        this.put((short)0x30EE, new int[]{(0x70EE), (0xB0EE)});
        this.put((short)0x30F0, new int[]{(0x70F0), (0xB0F0)});
        this.put((short)0x30F2, new int[]{(0x70F2), (0xB0F2)});
        this.put((short)0x2418, new int[]{(0x6418), (0xA418)});
        this.put((short)0x24C0, new int[]{(0x64C0), (0xA4C0)});
        this.put((short)0x24C2, new int[]{(0x64C2), (0xA4C2)});
        this.put((short)0x24C4, new int[]{(0x64C4), (0xA4C4)});
        this.put((short)0x24C6, new int[]{(0x64C6), (0xA4C6)});
        this.put((short)0x24C8, new int[]{(0x64C8), (0xA4C8)});
        this.put((short)0x24CA, new int[]{(0x64CA), (0xA4CA)});
        this.put((short)0x24CC, new int[]{(0x64CC), (0xA4CC)});
        this.put((short)0x24CE, new int[]{(0x64CE), (0xA4CE)});
        this.put((short)0x24D0, new int[]{(0x64D0), (0xA4D0)});
        this.put((short)0x24D2, new int[]{(0x64D2), (0xA4D2)});
        this.put((short)0x24E0, new int[]{(0x64E0), (0xA4E0)});
        this.put((short)0x24E2, new int[]{(0x64E2), (0xA4E2)});
        this.put((short)0x24E4, new int[]{(0x64E4), (0xA4E4)});
        this.put((short)0x24E6, new int[]{(0x64E6), (0xA4E6)});
        this.put((short)0x24E8, new int[]{(0x64E8), (0xA4E8)});
        this.put((short)0x24EA, new int[]{(0x64EA), (0xA4EA)});
        this.put((short)0x24EC, new int[]{(0x64EC), (0xA4EC)});
        this.put((short)0x24EE, new int[]{(0x64EE), (0xA4EE)});
        this.put((short)0x24F0, new int[]{(0x64F0), (0xA4F0)});
        this.put((short)0x24F2, new int[]{(0x64F2), (0xA4F2)});
        this.put((short)0x3000, new int[]{(0x7000), (0xB000)});
        this.put((short)0x3004, new int[]{(0x7004), (0xB004)});
        this.put((short)0x2818, new int[]{(0x6818), (0xA818)});
        this.put((short)0x28C0, new int[]{(0x68C0), (0xA8C0)});
        this.put((short)0x28C2, new int[]{(0x68C2), (0xA8C2)});
        this.put((short)0x28C4, new int[]{(0x68C4), (0xA8C4)});
        this.put((short)0x28C6, new int[]{(0x68C6), (0xA8C6)});
        this.put((short)0x28C8, new int[]{(0x68C8), (0xA8C8)});
        this.put((short)0x28CA, new int[]{(0x68CA), (0xA8CA)});
        this.put((short)0x28CC, new int[]{(0x68CC), (0xA8CC)});
        this.put((short)0x28CE, new int[]{(0x68CE), (0xA8CE)});
        this.put((short)0x28D0, new int[]{(0x68D0), (0xA8D0)});
        this.put((short)0x28D2, new int[]{(0x68D2), (0xA8D2)});
        this.put((short)0x28E0, new int[]{(0x68E0), (0xA8E0)});
        this.put((short)0x28E2, new int[]{(0x68E2), (0xA8E2)});
        this.put((short)0x28E4, new int[]{(0x68E4), (0xA8E4)});
        this.put((short)0x28E6, new int[]{(0x68E6), (0xA8E6)});
        this.put((short)0x28E8, new int[]{(0x68E8), (0xA8E8)});
        this.put((short)0x28EA, new int[]{(0x68EA), (0xA8EA)});
        this.put((short)0x28EC, new int[]{(0x68EC), (0xA8EC)});
        this.put((short)0x28EE, new int[]{(0x68EE), (0xA8EE)});
        this.put((short)0x28F0, new int[]{(0x68F0), (0xA8F0)});
        this.put((short)0x28F2, new int[]{(0x68F2), (0xA8F2)});
        this.put((short)0x3008, new int[]{(0x7008), (0xB008)});
        this.put((short)0x300A, new int[]{(0x700A), (0xB00A)});
        this.put((short)0x300C, new int[]{(0x700C), (0xB00C)});
        this.put((short)0x300E, new int[]{(0x700E), (0xB00E)});
        // Addresses below 0x2000 follow the same rule, so 0xD68 gives {0x4D68, 0x8D68} and 0xC00
        // gives {0x4C00, 0x8C00}.
        this.put((short)0xD68, new int[]{(0x4D68), (0x8D68)});
        // A boxed Short with value 0xD66 equals and hashes like a cast literal key of the same
        // value, so putting via this variable is the same as putting (short)0xD66.
        Short s = (short)0xD66;
        this.put(s, new int[]{(0x4D66), (0x8D66)});
        this.put((short)0x1506, new int[]{(0x5506), (0x9506)});
        this.put((short)0x2000, new int[]{(0x6000), (0xA000)});
        this.put((short)0x2002, new int[]{(0x6002), (0xA002)});
        this.put((short)0xC00, new int[]{(0x4C00), (0x8C00)});
        // Putting the same key again replaces the earlier array with an equal one. The map keeps
        // one entry for 0xD66, and its size does not grow.
        this.put(s, new int[]{(0x4D66), (0x8D66)});
        this.put((short)0x3002, new int[]{(0x7002), (0xB002)});
        // The 0x20xx addresses from here include 0x20C8, 0x20CA, 0x20CC and 0x20CE. These values
        // are passed as constructor arguments to the ChannelDiagnostics entries below.
        this.put((short)0x20E2, new int[]{(0x60E2), (0xA0E2)});
        this.put((short)0x20E0, new int[]{(0x60E0), (0xA0E0)});
        this.put((short)0x20D4, new int[]{(0x60D4), (0xA0D4)});
        this.put((short)0x2208, new int[]{(0x6208), (0xA208)});
        this.put((short)0x20C4, new int[]{(0x60C4), (0xA0C4)});
        this.put((short)0x20C6, new int[]{(0x60C6), (0xA0C6)});
        this.put((short)0x20C8, new int[]{(0x60C8), (0xA0C8)});
        this.put((short)0x20CA, new int[]{(0x60CA), (0xA0CA)});
        this.put((short)0x20CC, new int[]{(0x60CC), (0xA0CC)});
        this.put((short)0x20C2, new int[]{(0x60C2), (0xA0C2)});
        this.put((short)0x20D0, new int[]{(0x60D0), (0xA0D0)});
        this.put((short)0x20D2, new int[]{(0x60D2), (0xA0D2)});
        this.put((short)0xC04, new int[]{(0x4C04), (0x8C04)});
        this.put((short)0xC06, new int[]{(0x4C06), (0x8C06)});
        this.put((short)0x242E, new int[]{(0x642E), (0xA42E)});
        this.put((short)0x282E, new int[]{(0x682E), (0xA82E)});
        this.put((short)0x20D6, new int[]{(0x60D6), (0xA0D6)});
        this.put((short)0x20D8, new int[]{(0x60D8), (0xA0D8)});
        this.put((short)0x20CE, new int[]{(0x60CE), (0xA0CE)});
    }};

    /**
     * Android SparseArray keyed by int address. A short address must be widened before get, which
     * returns null when the address is absent. The raw type means get returns Object, so callers
     * cast to ChannelDiagnostics. Each first constructor argument repeats its key, and the field
     * is not final, so reassigning it replaces the table for every reader.
     */
    public static SparseArray specialRegisterInfoA = new SparseArray() {{
        this.put(0x268E, new ChannelDiagnostics((short)0x268E, (short)0, (short)0x20CE, (short)0));
        this.put(0x2690, new ChannelDiagnostics((short)0x2690, (short)0, (short)0x20CE, (short)0));
        // This is the only entry with four nonzero arguments. Its third argument, 0x2412, is the
        // only argument in the table that changes between channels: it becomes 0x2812 in
        // specialRegisterInfoB, while 0x20CC is shared.
        this.put(0x26C0, new ChannelDiagnostics((short)0x26C0, (short)0x526, (short)0x2412, (short)0x20CC));
        this.put(0x268A, new ChannelDiagnostics((short)0x268A, (short)0, (short)0x20C8, (short)0x20CA));
        this.put(0x268C, new ChannelDiagnostics((short)0x268C, (short)0, (short)0x20C8, (short)0x20CA));
        this.put(0x2600, new ChannelDiagnostics((short)0x2600, (short)0x526, (short)0, (short)0));
        this.put(0x241E, new ChannelDiagnostics((short)0x241E, (short)0x508, (short)0, (short)0));
        // The 0x250E and 0x2684 entries carry zero in all three trailing arguments. 0x250E is key
        // 54's primary address, and 0x2684 is NM_DeltaT's.
        this.put(0x250E, new ChannelDiagnostics((short)0x250E, (short)0, (short)0, (short)0));
        this.put(0x2684, new ChannelDiagnostics((short)0x2684, (short)0, (short)0, (short)0));
    }};

    /**
     * Keys and first arguments are specialRegisterInfoA's plus 0x400. Of the trailing arguments
     * only 0x2412 changes, becoming 0x2812, while 0x526, 0x508 and the 0x20C8 to 0x20CE values
     * stay the same.
     */
    public static SparseArray specialRegisterInfoB = new SparseArray() {{
        this.put(0x2A8E, new ChannelDiagnostics((short)0x2A8E, (short)0, (short)0x20CE, (short)0));
        this.put(0x2A90, new ChannelDiagnostics((short)0x2A90, (short)0, (short)0x20CE, (short)0));
        this.put(0x2AC0, new ChannelDiagnostics((short)0x2AC0, (short)0x526, (short)0x2812, (short)0x20CC));
        this.put(0x2A8A, new ChannelDiagnostics((short)0x2A8A, (short)0, (short)0x20C8, (short)0x20CA));
        this.put(0x2A8C, new ChannelDiagnostics((short)0x2A8C, (short)0, (short)0x20C8, (short)0x20CA));
        this.put(0x2A00, new ChannelDiagnostics((short)0x2A00, (short)0x526, (short)0, (short)0));
        this.put(0x281E, new ChannelDiagnostics((short)0x281E, (short)0x508, (short)0, (short)0));
        this.put(0x290E, new ChannelDiagnostics((short)0x290E, (short)0, (short)0, (short)0));
        this.put(0x2A84, new ChannelDiagnostics((short)0x2A84, (short)0, (short)0, (short)0));
    }};

    /**
     * Batch-total addresses from nameResourceToRegisterA mapped by int key to TotalizerData. The
     * inventory totals 0x2648 to 0x264E have no entry, so get returns null for them. The field is
     * not final.
     */
    public static SparseArray totalRegisterInfoA = new SparseArray() {{
        this.put(0x2640, new TotalizerData((short)0x2640, (short)0x520));
        this.put(0x2642, new TotalizerData((short)0x2642, (short)0x520));
        this.put(0x2644, new TotalizerData((short)0x2644, (short)0x520));
        // The batch-time address, the fourth of the group, gets 0 as its second argument, while
        // the three totals before it get 0x520.
        this.put(0x2646, new TotalizerData((short)0x2646, (short)0));
    }};

    /**
     * Same layout as totalRegisterInfoA, with every address raised by 0x400.
     */
    public static SparseArray totalRegisterInfoB = new SparseArray() {{
        this.put(0x2A40, new TotalizerData((short)0x2A40, (short)0x520));
        this.put(0x2A42, new TotalizerData((short)0x2A42, (short)0x520));
        this.put(0x2A44, new TotalizerData((short)0x2A44, (short)0x520));
        this.put(0x2A46, new TotalizerData((short)0x2A46, (short)0));
    }};

    /**
     * Uses the 0x2240 to 0x2246 batch addresses from nameResourceToRegisterC. It keeps the same
     * 0x520, 0x520, 0x520, 0 pattern for the second argument.
     */
    public static SparseArray totalRegisterInfoC = new SparseArray() {{
        this.put(0x2240, new TotalizerData((short)0x2240, (short)0x520));
        this.put(0x2242, new TotalizerData((short)0x2242, (short)0x520));
        this.put(0x2244, new TotalizerData((short)0x2244, (short)0x520));
        this.put(0x2246, new TotalizerData((short)0x2246, (short)0));
    }};

    /**
     * Four ShortParam entries in insertion order. Their addresses 0xC08, 0xC0A, 0xC42 and 0xC44
     * are the values of keys 121, 122, 129 and 130 in both channel maps. The field is declared as
     * a raw non-final ArrayList, so elements come back as Object.
     */
    public static ArrayList fixedReadArray = new ArrayList<ShortParam>() {{
       this.add(new ShortParam((short)(0xc08)));
       this.add(new ShortParam((short)(0xc0a)));
       this.add(new ShortParam((short)(0xc42)));
       this.add(new ShortParam((short)(0xc44)));
    }};

    /**
     * Maps a Short total address to a second Short address. Each batch address maps to its own
     * partner 0xC8 higher, for example 0x2640 to 0x2708. All four inventory addresses of a block
     * share one partner.
     */
    public static HashMap totalRegisterPairs = new HashMap() {{
        this.put((short)0x2640, (short)0x2708);
        this.put((short)0x2642, (short)0x270a);
        this.put((short)0x2644, (short)0x270c);
        this.put((short)0x2646, (short)0x270e);
        // 0x2648 to 0x264E all resolve to 0x2714, so a reverse search from 0x2714 finds four keys.
        this.put((short)0x2648, (short)0x2714);
        this.put((short)0x264a, (short)0x2714);
        this.put((short)0x264c, (short)0x2714);
        this.put((short)0x264e, (short)0x2714);
        // The secondary block is the primary block plus 0x400 on both sides, for example 0x2A40 to
        // 0x2B08. Mixed-case hex such as 0x2A4a equals 0x2A4A.
        this.put((short)0x2A40, (short)0x2B08);
        this.put((short)0x2A42, (short)0x2B0A);
        this.put((short)0x2A44, (short)0x2B0C);
        this.put((short)0x2A46, (short)0x2B0E);
        this.put((short)0x2A48, (short)0x2B14);
        this.put((short)0x2A4a, (short)0x2B14);
        this.put((short)0x2A4c, (short)0x2B14);
        this.put((short)0x2A4e, (short)0x2B14);
        // The 0x22xx block uses a 0xC0 step instead, so 0x2240 maps to 0x2300. Its four inventory
        // addresses share 0x230C.
        this.put((short)0x2240, (short)0x2300);
        this.put((short)0x2242, (short)0x2302);
        this.put((short)0x2244, (short)0x2304);
        this.put((short)0x2246, (short)0x2306);
        this.put((short)0x2248, (short)0x230C);
        this.put((short)0x224a, (short)0x230C);
        this.put((short)0x224c, (short)0x230C);
        this.put((short)0x224e, (short)0x230C);
    }};

}
