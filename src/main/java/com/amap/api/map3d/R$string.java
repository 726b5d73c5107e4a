/*
 * Maps each string resource name to its int id, so code passes an id to a resource lookup rather
 * than holding the text. The O105492_ names run from 01 to 293 and are listed in text order, so
 * the ids do not rise line by line. Every O105492_N id equals 2131034112 + N, and 2131034112
 * itself belongs to amap_map3d_app_name. Together the 294 entries fill 2131034112 through
 * 2131034405 with no gap.
 */
package com.amap.api.map3d;

public final class R$string {
    /**
     * O105492_01 = 2131034112 + 1. The leading zero keeps 01–09 ahead of 10 in text order; without
     * it, a name ending in "2" would sort after "199".
     */
    public static final int O105492_01 = 2131034113;
    public static final int O105492_02 = 2131034114;
    public static final int O105492_03 = 2131034115;
    public static final int O105492_04 = 2131034116;
    public static final int O105492_05 = 2131034117;
    public static final int O105492_06 = 2131034118;
    public static final int O105492_07 = 2131034119;
    public static final int O105492_08 = 2131034120;
    /**
     * O105492_09 = 2131034121 is one below O105492_10, so the single-digit run ends exactly where
     * the two-digit run starts.
     */
    public static final int O105492_09 = 2131034121;
    /**
     * O105492_10 = 2131034122, ten above the base. It is followed by 100 rather than 11 because
     * names compare character by character.
     */
    public static final int O105492_10 = 2131034122;
    /**
     * O105492_100 = 2131034112 + 100 = 2131034212, so the id jumps by 90 between this line and the
     * one above.
     */
    public static final int O105492_100 = 2131034212;
    public static final int O105492_101 = 2131034213;
    public static final int O105492_102 = 2131034214;
    public static final int O105492_103 = 2131034215;
    public static final int O105492_104 = 2131034216;
    public static final int O105492_105 = 2131034217;
    public static final int O105492_106 = 2131034218;
    public static final int O105492_107 = 2131034219;
    public static final int O105492_108 = 2131034220;
    /**
     * O105492_109 = 2131034221 closes the first three-digit run. The next line drops back to the
     * two-digit ids.
     */
    public static final int O105492_109 = 2131034221;
    /**
     * O105492_11 = 2131034123 comes after 2131034221, so the ids fall by 98 here. Each name from
     * 11 to 19 is followed by its own ten three-digit names.
     */
    public static final int O105492_11 = 2131034123;
    public static final int O105492_110 = 2131034222;
    public static final int O105492_111 = 2131034223;
    public static final int O105492_112 = 2131034224;
    public static final int O105492_113 = 2131034225;
    public static final int O105492_114 = 2131034226;
    public static final int O105492_115 = 2131034227;
    public static final int O105492_116 = 2131034228;
    public static final int O105492_117 = 2131034229;
    public static final int O105492_118 = 2131034230;
    public static final int O105492_119 = 2131034231;
    /**
     * O105492_12 = 2131034124. To get any entry's id, add its number to 2131034112; its position
     * in the listing doesn't matter.
     */
    public static final int O105492_12 = 2131034124;
    public static final int O105492_120 = 2131034232;
    public static final int O105492_121 = 2131034233;
    public static final int O105492_122 = 2131034234;
    public static final int O105492_123 = 2131034235;
    public static final int O105492_124 = 2131034236;
    public static final int O105492_125 = 2131034237;
    public static final int O105492_126 = 2131034238;
    public static final int O105492_127 = 2131034239;
    public static final int O105492_128 = 2131034240;
    public static final int O105492_129 = 2131034241;
    public static final int O105492_13 = 2131034125;
    public static final int O105492_130 = 2131034242;
    public static final int O105492_131 = 2131034243;
    public static final int O105492_132 = 2131034244;
    public static final int O105492_133 = 2131034245;
    public static final int O105492_134 = 2131034246;
    public static final int O105492_135 = 2131034247;
    public static final int O105492_136 = 2131034248;
    public static final int O105492_137 = 2131034249;
    public static final int O105492_138 = 2131034250;
    public static final int O105492_139 = 2131034251;
    public static final int O105492_14 = 2131034126;
    public static final int O105492_140 = 2131034252;
    public static final int O105492_141 = 2131034253;
    public static final int O105492_142 = 2131034254;
    public static final int O105492_143 = 2131034255;
    public static final int O105492_144 = 2131034256;
    public static final int O105492_145 = 2131034257;
    public static final int O105492_146 = 2131034258;
    public static final int O105492_147 = 2131034259;
    public static final int O105492_148 = 2131034260;
    public static final int O105492_149 = 2131034261;
    public static final int O105492_15 = 2131034127;
    public static final int O105492_150 = 2131034262;
    public static final int O105492_151 = 2131034263;
    public static final int O105492_152 = 2131034264;
    public static final int O105492_153 = 2131034265;
    public static final int O105492_154 = 2131034266;
    public static final int O105492_155 = 2131034267;
    public static final int O105492_156 = 2131034268;
    public static final int O105492_157 = 2131034269;
    public static final int O105492_158 = 2131034270;
    public static final int O105492_159 = 2131034271;
    /**
     * O105492_16 = 2131034128 follows O105492_159 = 2131034271, the same pattern of a short name
     * after the longer names that share its first two digits.
     */
    public static final int O105492_16 = 2131034128;
    public static final int O105492_160 = 2131034272;
    public static final int O105492_161 = 2131034273;
    public static final int O105492_162 = 2131034274;
    public static final int O105492_163 = 2131034275;
    public static final int O105492_164 = 2131034276;
    public static final int O105492_165 = 2131034277;
    public static final int O105492_166 = 2131034278;
    public static final int O105492_167 = 2131034279;
    public static final int O105492_168 = 2131034280;
    public static final int O105492_169 = 2131034281;
    public static final int O105492_17 = 2131034129;
    public static final int O105492_170 = 2131034282;
    public static final int O105492_171 = 2131034283;
    public static final int O105492_172 = 2131034284;
    public static final int O105492_173 = 2131034285;
    public static final int O105492_174 = 2131034286;
    public static final int O105492_175 = 2131034287;
    public static final int O105492_176 = 2131034288;
    public static final int O105492_177 = 2131034289;
    public static final int O105492_178 = 2131034290;
    public static final int O105492_179 = 2131034291;
    public static final int O105492_18 = 2131034130;
    public static final int O105492_180 = 2131034292;
    public static final int O105492_181 = 2131034293;
    public static final int O105492_182 = 2131034294;
    public static final int O105492_183 = 2131034295;
    public static final int O105492_184 = 2131034296;
    public static final int O105492_185 = 2131034297;
    public static final int O105492_186 = 2131034298;
    public static final int O105492_187 = 2131034299;
    public static final int O105492_188 = 2131034300;
    public static final int O105492_189 = 2131034301;
    /**
     * O105492_19 = 2131034131 opens the last run whose three-digit names start with "1"; 190–199
     * follow it, up to 2131034311.
     */
    public static final int O105492_19 = 2131034131;
    public static final int O105492_190 = 2131034302;
    public static final int O105492_191 = 2131034303;
    public static final int O105492_192 = 2131034304;
    public static final int O105492_193 = 2131034305;
    public static final int O105492_194 = 2131034306;
    public static final int O105492_195 = 2131034307;
    public static final int O105492_196 = 2131034308;
    public static final int O105492_197 = 2131034309;
    public static final int O105492_198 = 2131034310;
    public static final int O105492_199 = 2131034311;
    /**
     * O105492_20 = 2131034132 follows O105492_199 = 2131034311, so the ids fall by 179, the
     * largest drop in the class.
     */
    public static final int O105492_20 = 2131034132;
    public static final int O105492_200 = 2131034312;
    public static final int O105492_201 = 2131034313;
    public static final int O105492_202 = 2131034314;
    public static final int O105492_203 = 2131034315;
    public static final int O105492_204 = 2131034316;
    public static final int O105492_205 = 2131034317;
    public static final int O105492_206 = 2131034318;
    public static final int O105492_207 = 2131034319;
    public static final int O105492_208 = 2131034320;
    public static final int O105492_209 = 2131034321;
    public static final int O105492_21 = 2131034133;
    public static final int O105492_210 = 2131034322;
    public static final int O105492_211 = 2131034323;
    public static final int O105492_212 = 2131034324;
    public static final int O105492_213 = 2131034325;
    public static final int O105492_214 = 2131034326;
    public static final int O105492_215 = 2131034327;
    public static final int O105492_216 = 2131034328;
    public static final int O105492_217 = 2131034329;
    public static final int O105492_218 = 2131034330;
    public static final int O105492_219 = 2131034331;
    public static final int O105492_22 = 2131034134;
    public static final int O105492_220 = 2131034332;
    public static final int O105492_221 = 2131034333;
    public static final int O105492_222 = 2131034334;
    public static final int O105492_223 = 2131034335;
    public static final int O105492_224 = 2131034336;
    public static final int O105492_225 = 2131034337;
    public static final int O105492_226 = 2131034338;
    public static final int O105492_227 = 2131034339;
    public static final int O105492_228 = 2131034340;
    public static final int O105492_229 = 2131034341;
    public static final int O105492_23 = 2131034135;
    public static final int O105492_230 = 2131034342;
    public static final int O105492_231 = 2131034343;
    public static final int O105492_232 = 2131034344;
    public static final int O105492_233 = 2131034345;
    public static final int O105492_234 = 2131034346;
    public static final int O105492_235 = 2131034347;
    public static final int O105492_236 = 2131034348;
    public static final int O105492_237 = 2131034349;
    public static final int O105492_238 = 2131034350;
    public static final int O105492_239 = 2131034351;
    public static final int O105492_24 = 2131034136;
    public static final int O105492_240 = 2131034352;
    public static final int O105492_241 = 2131034353;
    public static final int O105492_242 = 2131034354;
    public static final int O105492_243 = 2131034355;
    public static final int O105492_244 = 2131034356;
    public static final int O105492_245 = 2131034357;
    public static final int O105492_246 = 2131034358;
    public static final int O105492_247 = 2131034359;
    public static final int O105492_248 = 2131034360;
    public static final int O105492_249 = 2131034361;
    public static final int O105492_25 = 2131034137;
    public static final int O105492_250 = 2131034362;
    public static final int O105492_251 = 2131034363;
    public static final int O105492_252 = 2131034364;
    public static final int O105492_253 = 2131034365;
    public static final int O105492_254 = 2131034366;
    public static final int O105492_255 = 2131034367;
    /**
     * O105492_256 = 2131034112 + 256 = 2131034368.
     */
    public static final int O105492_256 = 2131034368;
    public static final int O105492_257 = 2131034369;
    public static final int O105492_258 = 2131034370;
    public static final int O105492_259 = 2131034371;
    public static final int O105492_26 = 2131034138;
    public static final int O105492_260 = 2131034372;
    public static final int O105492_261 = 2131034373;
    public static final int O105492_262 = 2131034374;
    public static final int O105492_263 = 2131034375;
    public static final int O105492_264 = 2131034376;
    public static final int O105492_265 = 2131034377;
    public static final int O105492_266 = 2131034378;
    public static final int O105492_267 = 2131034379;
    public static final int O105492_268 = 2131034380;
    public static final int O105492_269 = 2131034381;
    public static final int O105492_27 = 2131034139;
    public static final int O105492_270 = 2131034382;
    public static final int O105492_271 = 2131034383;
    public static final int O105492_272 = 2131034384;
    public static final int O105492_273 = 2131034385;
    public static final int O105492_274 = 2131034386;
    public static final int O105492_275 = 2131034387;
    public static final int O105492_276 = 2131034388;
    public static final int O105492_277 = 2131034389;
    public static final int O105492_278 = 2131034390;
    public static final int O105492_279 = 2131034391;
    public static final int O105492_28 = 2131034140;
    public static final int O105492_280 = 2131034392;
    public static final int O105492_281 = 2131034393;
    public static final int O105492_282 = 2131034394;
    public static final int O105492_283 = 2131034395;
    public static final int O105492_284 = 2131034396;
    public static final int O105492_285 = 2131034397;
    public static final int O105492_286 = 2131034398;
    public static final int O105492_287 = 2131034399;
    public static final int O105492_288 = 2131034400;
    public static final int O105492_289 = 2131034401;
    /**
     * O105492_29 = 2131034141 is followed only by 290–293, because no name goes above 293.
     */
    public static final int O105492_29 = 2131034141;
    public static final int O105492_290 = 2131034402;
    public static final int O105492_291 = 2131034403;
    public static final int O105492_292 = 2131034404;
    /**
     * O105492_293 = 2131034405 is the highest id in the class, 293 above the base.
     */
    public static final int O105492_293 = 2131034405;
    /**
     * O105492_30 = 2131034142 starts a plain two-digit run through 99 that rises by one per line,
     * since no three-digit name starts with 3 or higher.
     */
    public static final int O105492_30 = 2131034142;
    public static final int O105492_31 = 2131034143;
    public static final int O105492_32 = 2131034144;
    public static final int O105492_33 = 2131034145;
    public static final int O105492_34 = 2131034146;
    public static final int O105492_35 = 2131034147;
    public static final int O105492_36 = 2131034148;
    public static final int O105492_37 = 2131034149;
    public static final int O105492_38 = 2131034150;
    public static final int O105492_39 = 2131034151;
    public static final int O105492_40 = 2131034152;
    public static final int O105492_41 = 2131034153;
    public static final int O105492_42 = 2131034154;
    public static final int O105492_43 = 2131034155;
    public static final int O105492_44 = 2131034156;
    public static final int O105492_45 = 2131034157;
    public static final int O105492_46 = 2131034158;
    public static final int O105492_47 = 2131034159;
    public static final int O105492_48 = 2131034160;
    public static final int O105492_49 = 2131034161;
    public static final int O105492_50 = 2131034162;
    public static final int O105492_51 = 2131034163;
    public static final int O105492_52 = 2131034164;
    public static final int O105492_53 = 2131034165;
    public static final int O105492_54 = 2131034166;
    public static final int O105492_55 = 2131034167;
    public static final int O105492_56 = 2131034168;
    public static final int O105492_57 = 2131034169;
    public static final int O105492_58 = 2131034170;
    public static final int O105492_59 = 2131034171;
    public static final int O105492_60 = 2131034172;
    public static final int O105492_61 = 2131034173;
    public static final int O105492_62 = 2131034174;
    public static final int O105492_63 = 2131034175;
    /**
     * O105492_64 = 2131034176 = 2131034112 + 64; every line from 30 to 99 follows the same sum.
     */
    public static final int O105492_64 = 2131034176;
    public static final int O105492_65 = 2131034177;
    public static final int O105492_66 = 2131034178;
    public static final int O105492_67 = 2131034179;
    public static final int O105492_68 = 2131034180;
    public static final int O105492_69 = 2131034181;
    public static final int O105492_70 = 2131034182;
    public static final int O105492_71 = 2131034183;
    public static final int O105492_72 = 2131034184;
    public static final int O105492_73 = 2131034185;
    public static final int O105492_74 = 2131034186;
    public static final int O105492_75 = 2131034187;
    public static final int O105492_76 = 2131034188;
    public static final int O105492_77 = 2131034189;
    public static final int O105492_78 = 2131034190;
    public static final int O105492_79 = 2131034191;
    public static final int O105492_80 = 2131034192;
    public static final int O105492_81 = 2131034193;
    public static final int O105492_82 = 2131034194;
    public static final int O105492_83 = 2131034195;
    public static final int O105492_84 = 2131034196;
    public static final int O105492_85 = 2131034197;
    public static final int O105492_86 = 2131034198;
    public static final int O105492_87 = 2131034199;
    public static final int O105492_88 = 2131034200;
    public static final int O105492_89 = 2131034201;
    public static final int O105492_90 = 2131034202;
    public static final int O105492_91 = 2131034203;
    public static final int O105492_92 = 2131034204;
    public static final int O105492_93 = 2131034205;
    public static final int O105492_94 = 2131034206;
    public static final int O105492_95 = 2131034207;
    public static final int O105492_96 = 2131034208;
    public static final int O105492_97 = 2131034209;
    public static final int O105492_98 = 2131034210;
    /**
     * O105492_99 = 2131034211 is one below O105492_100's 2131034212, so the two-digit and
     * three-digit ranges meet without a gap.
     */
    public static final int O105492_99 = 2131034211;
    /**
     * amap_map3d_app_name is listed last because lowercase "a" sorts after uppercase "O". It still
     * holds the lowest id, 2131034112, the base that every O105492_N adds N to.
     */
    public static final int amap_map3d_app_name = 2131034112;
}
