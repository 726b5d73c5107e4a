/*
 * Lists dimension resource ids: a dp_ series, an sp_ series and five text_ entries. A field holds
 * only the id; the size comes from a lookup such as
 * getResources().getDimensionPixelSize(R$dimen.dp_10), which converts the stored dimension to
 * pixels for the current display. Using the constant itself as a size is wrong by orders of
 * magnitude, since dp_10 is 0x7f0700cb, that is 2131165387. Constants follow their names sorted as
 * text, so dp_100 comes between dp_10 and dp_11, and the ids rise in that same order.
 */
package com.brarovia.ui_component;

public final class R$dimen {
  /**
   * dp_0 sorts first and dp_0_5 next, because a name sorts before any longer name it prefixes; the
   * block starts at 0x7f0700c8.
   */
  public static final int dp_0 = 0x7f0700c8;

  public static final int dp_0_5 = 0x7f0700c9;

  public static final int dp_1 = 0x7f0700ca;

  /**
   * dp_10 at 0x7f0700cb is followed by dp_100 at 0x7f0700cc, not by dp_11: order is by text, not
   * by the number in the name.
   */
  public static final int dp_10 = 0x7f0700cb;

  public static final int dp_100 = 0x7f0700cc;

  public static final int dp_11 = 0x7f0700cd;

  public static final int dp_111 = 0x7f0700ce;

  public static final int dp_118 = 0x7f0700cf;

  public static final int dp_12 = 0x7f0700d0;

  public static final int dp_13 = 0x7f0700d1;

  public static final int dp_14 = 0x7f0700d2;

  /**
   * dp_14_5 falls between dp_14 and dp_15 with its own id, 0x7f0700d3, as the fourth character '4'
   * sorts before '5'.
   */
  public static final int dp_14_5 = 0x7f0700d3;

  public static final int dp_15 = 0x7f0700d4;

  public static final int dp_16 = 0x7f0700d5;

  public static final int dp_17 = 0x7f0700d6;

  public static final int dp_18 = 0x7f0700d7;

  /**
   * The ids jump from dp_18 at 0x7f0700d7 to dp_19 at 0x7f0700d9, passing over 0x7f0700d8, so an
   * id can't be found by adding one to a neighbour.
   */
  public static final int dp_19 = 0x7f0700d9;

  public static final int dp_2 = 0x7f0700da;

  public static final int dp_20 = 0x7f0700db;

  public static final int dp_200 = 0x7f0700dc;

  public static final int dp_21 = 0x7f0700dd;

  public static final int dp_22 = 0x7f0700de;

  public static final int dp_220 = 0x7f0700df;

  public static final int dp_23 = 0x7f0700e0;

  public static final int dp_24 = 0x7f0700e1;

  public static final int dp_25 = 0x7f0700e2;

  public static final int dp_26 = 0x7f0700e3;

  public static final int dp_260 = 0x7f0700e4;

  public static final int dp_27 = 0x7f0700e5;

  public static final int dp_28 = 0x7f0700e6;

  public static final int dp_29 = 0x7f0700e7;

  public static final int dp_3 = 0x7f0700e8;

  public static final int dp_30 = 0x7f0700e9;

  public static final int dp_300 = 0x7f0700ea;

  public static final int dp_31 = 0x7f0700eb;

  public static final int dp_32 = 0x7f0700ec;

  public static final int dp_33 = 0x7f0700ed;

  public static final int dp_34 = 0x7f0700ee;

  public static final int dp_35 = 0x7f0700ef;

  public static final int dp_36 = 0x7f0700f0;

  public static final int dp_37 = 0x7f0700f1;

  /**
   * A second jump: dp_37 is 0x7f0700f1 and dp_38 is 0x7f0700f3.
   */
  public static final int dp_38 = 0x7f0700f3;

  public static final int dp_39 = 0x7f0700f4;

  public static final int dp_4 = 0x7f0700f5;

  public static final int dp_40 = 0x7f0700f6;

  public static final int dp_400 = 0x7f0700f7;

  public static final int dp_41 = 0x7f0700f8;

  public static final int dp_42 = 0x7f0700f9;

  public static final int dp_43 = 0x7f0700fa;

  public static final int dp_44 = 0x7f0700fb;

  public static final int dp_45 = 0x7f0700fc;

  public static final int dp_46 = 0x7f0700fd;

  public static final int dp_47 = 0x7f0700fe;

  public static final int dp_48 = 0x7f0700ff;

  public static final int dp_49 = 0x7f070100;

  /**
   * dp_5 follows dp_49 and precedes dp_50, which is how each single-digit name falls among the
   * two-digit ones.
   */
  public static final int dp_5 = 0x7f070101;

  public static final int dp_50 = 0x7f070102;

  public static final int dp_500 = 0x7f070103;

  public static final int dp_51 = 0x7f070104;

  public static final int dp_52 = 0x7f070105;

  public static final int dp_53 = 0x7f070106;

  public static final int dp_54 = 0x7f070107;

  public static final int dp_55 = 0x7f070108;

  public static final int dp_56 = 0x7f070109;

  public static final int dp_57 = 0x7f07010a;

  public static final int dp_58 = 0x7f07010b;

  public static final int dp_59 = 0x7f07010c;

  public static final int dp_6 = 0x7f07010d;

  public static final int dp_60 = 0x7f07010e;

  public static final int dp_61 = 0x7f07010f;

  public static final int dp_62 = 0x7f070110;

  public static final int dp_63 = 0x7f070111;

  public static final int dp_64 = 0x7f070112;

  public static final int dp_65 = 0x7f070113;

  public static final int dp_66 = 0x7f070114;

  public static final int dp_67 = 0x7f070115;

  public static final int dp_68 = 0x7f070116;

  public static final int dp_69 = 0x7f070117;

  public static final int dp_7 = 0x7f070118;

  public static final int dp_70 = 0x7f070119;

  public static final int dp_71 = 0x7f07011a;

  public static final int dp_72 = 0x7f07011b;

  public static final int dp_73 = 0x7f07011c;

  public static final int dp_74 = 0x7f07011d;

  public static final int dp_75 = 0x7f07011e;

  public static final int dp_76 = 0x7f07011f;

  public static final int dp_77 = 0x7f070120;

  public static final int dp_78 = 0x7f070121;

  public static final int dp_79 = 0x7f070122;

  /**
   * dp_8 precedes dp_80, and dp_9 further down precedes dp_90; dp_99 at 0x7f070138 closes the dp_
   * block.
   */
  public static final int dp_8 = 0x7f070123;

  public static final int dp_80 = 0x7f070124;

  public static final int dp_81 = 0x7f070125;

  public static final int dp_82 = 0x7f070126;

  public static final int dp_83 = 0x7f070127;

  public static final int dp_84 = 0x7f070128;

  public static final int dp_85 = 0x7f070129;

  public static final int dp_86 = 0x7f07012a;

  public static final int dp_87 = 0x7f07012b;

  public static final int dp_88 = 0x7f07012c;

  public static final int dp_89 = 0x7f07012d;

  public static final int dp_9 = 0x7f07012e;

  public static final int dp_90 = 0x7f07012f;

  public static final int dp_91 = 0x7f070130;

  public static final int dp_92 = 0x7f070131;

  public static final int dp_93 = 0x7f070132;

  public static final int dp_94 = 0x7f070133;

  public static final int dp_95 = 0x7f070134;

  public static final int dp_96 = 0x7f070135;

  public static final int dp_97 = 0x7f070136;

  public static final int dp_98 = 0x7f070137;

  public static final int dp_99 = 0x7f070138;

  /**
   * The sp_ series begins at 0x7f070511, far past the dp_ block, and runs with no gaps: 100 names
   * from sp_1 to sp_99 fill 0x7f070511 through 0x7f070574.
   */
  public static final int sp_1 = 0x7f070511;

  /**
   * sp_10, then sp_100, then sp_11 repeats the text ordering seen in the dp_ block.
   */
  public static final int sp_10 = 0x7f070512;

  public static final int sp_100 = 0x7f070513;

  public static final int sp_11 = 0x7f070514;

  public static final int sp_12 = 0x7f070515;

  public static final int sp_13 = 0x7f070516;

  public static final int sp_14 = 0x7f070517;

  public static final int sp_15 = 0x7f070518;

  public static final int sp_16 = 0x7f070519;

  public static final int sp_17 = 0x7f07051a;

  public static final int sp_18 = 0x7f07051b;

  public static final int sp_19 = 0x7f07051c;

  public static final int sp_2 = 0x7f07051d;

  public static final int sp_20 = 0x7f07051e;

  public static final int sp_21 = 0x7f07051f;

  public static final int sp_22 = 0x7f070520;

  public static final int sp_23 = 0x7f070521;

  public static final int sp_24 = 0x7f070522;

  public static final int sp_25 = 0x7f070523;

  public static final int sp_26 = 0x7f070524;

  public static final int sp_27 = 0x7f070525;

  public static final int sp_28 = 0x7f070526;

  public static final int sp_29 = 0x7f070527;

  public static final int sp_3 = 0x7f070528;

  public static final int sp_30 = 0x7f070529;

  public static final int sp_31 = 0x7f07052a;

  public static final int sp_32 = 0x7f07052b;

  public static final int sp_33 = 0x7f07052c;

  public static final int sp_34 = 0x7f07052d;

  public static final int sp_35 = 0x7f07052e;

  public static final int sp_36 = 0x7f07052f;

  public static final int sp_37 = 0x7f070530;

  public static final int sp_38 = 0x7f070531;

  public static final int sp_39 = 0x7f070532;

  public static final int sp_4 = 0x7f070533;

  public static final int sp_40 = 0x7f070534;

  public static final int sp_41 = 0x7f070535;

  public static final int sp_42 = 0x7f070536;

  public static final int sp_43 = 0x7f070537;

  public static final int sp_44 = 0x7f070538;

  public static final int sp_45 = 0x7f070539;

  public static final int sp_46 = 0x7f07053a;

  public static final int sp_47 = 0x7f07053b;

  public static final int sp_48 = 0x7f07053c;

  public static final int sp_49 = 0x7f07053d;

  public static final int sp_5 = 0x7f07053e;

  /**
   * sp_5 at 0x7f07053e and sp_50 at 0x7f07053f are adjacent; even in this gap-free run, callers
   * should name the constant rather than add to a neighbouring id, because the order is by text
   * and not by number.
   */
  public static final int sp_50 = 0x7f07053f;

  public static final int sp_51 = 0x7f070540;

  public static final int sp_52 = 0x7f070541;

  public static final int sp_53 = 0x7f070542;

  public static final int sp_54 = 0x7f070543;

  public static final int sp_55 = 0x7f070544;

  public static final int sp_56 = 0x7f070545;

  public static final int sp_57 = 0x7f070546;

  public static final int sp_58 = 0x7f070547;

  public static final int sp_59 = 0x7f070548;

  public static final int sp_6 = 0x7f070549;

  public static final int sp_60 = 0x7f07054a;

  public static final int sp_61 = 0x7f07054b;

  public static final int sp_62 = 0x7f07054c;

  public static final int sp_63 = 0x7f07054d;

  public static final int sp_64 = 0x7f07054e;

  public static final int sp_65 = 0x7f07054f;

  public static final int sp_66 = 0x7f070550;

  public static final int sp_67 = 0x7f070551;

  public static final int sp_68 = 0x7f070552;

  public static final int sp_69 = 0x7f070553;

  public static final int sp_7 = 0x7f070554;

  public static final int sp_70 = 0x7f070555;

  public static final int sp_71 = 0x7f070556;

  public static final int sp_72 = 0x7f070557;

  public static final int sp_73 = 0x7f070558;

  public static final int sp_74 = 0x7f070559;

  public static final int sp_75 = 0x7f07055a;

  public static final int sp_76 = 0x7f07055b;

  public static final int sp_77 = 0x7f07055c;

  public static final int sp_78 = 0x7f07055d;

  public static final int sp_79 = 0x7f07055e;

  public static final int sp_8 = 0x7f07055f;

  public static final int sp_80 = 0x7f070560;

  public static final int sp_81 = 0x7f070561;

  public static final int sp_82 = 0x7f070562;

  public static final int sp_83 = 0x7f070563;

  public static final int sp_84 = 0x7f070564;

  public static final int sp_85 = 0x7f070565;

  public static final int sp_86 = 0x7f070566;

  public static final int sp_87 = 0x7f070567;

  public static final int sp_88 = 0x7f070568;

  public static final int sp_89 = 0x7f070569;

  /**
   * sp_9 at 0x7f07056a precedes sp_90, and sp_99 at 0x7f070574 ends the numbered series.
   */
  public static final int sp_9 = 0x7f07056a;

  public static final int sp_90 = 0x7f07056b;

  public static final int sp_91 = 0x7f07056c;

  public static final int sp_92 = 0x7f07056d;

  public static final int sp_93 = 0x7f07056e;

  public static final int sp_94 = 0x7f07056f;

  public static final int sp_95 = 0x7f070570;

  public static final int sp_96 = 0x7f070571;

  public static final int sp_97 = 0x7f070572;

  public static final int sp_98 = 0x7f070573;

  public static final int sp_99 = 0x7f070574;

  /**
   * text_explanation is 0x7f070576, two above sp_99, and the five text_ ids then run consecutively
   * up to text_sub at 0x7f07057a.
   */
  public static final int text_explanation = 0x7f070576;

  public static final int text_hint = 0x7f070577;

  public static final int text_input = 0x7f070578;

  public static final int text_main = 0x7f070579;

  public static final int text_sub = 0x7f07057a;

  /**
   * Private constructor: only static constants live here.
   */
  private R$dimen() {}
}
