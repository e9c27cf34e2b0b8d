package best.edtphoto.horsewithman_photo_suit;

/**
 * Holder of view IDs. It is abstract with no abstract members, so it is never instantiated and
 * only its static fields are read.
 */
public abstract class ViewIds {
    /**
     * The fields are static but not final, so they are not compile-time constants and cannot label
     * a switch case. A reassignment is seen by every reader, PolicyActivity included.
     */
    public static int viewA = 2131361917;
    /**
     * Each numeric suffix forms its own run that ascends with the letter. viewA0 to viewZ0 go from
     * 2131362025 to 2131362123, and viewA1 to viewZ1 go from 2131362187 to 2131362213.
     */
    public static int viewA0 = 2131362025;
    public static int viewA1 = 2131362187;
    /**
     * PolicyActivity passes viewA2 to findViewById after setContentView. findViewById returns null
     * unless the inflated layout holds a view with this exact ID, so changing the value breaks
     * that lookup.
     */
    public static int viewA2 = 2131362271;
    public static int viewA3 = 2131362500;
    public static int viewB = 2131361924;
    public static int viewB0 = 2131362026;
    public static int viewB1 = 2131362188;
    public static int viewB2 = 2131362272;
    public static int viewB3 = 2131362501;
    public static int viewC = 2131361925;
    public static int viewC0 = 2131362028;
    public static int viewC1 = 2131362189;
    public static int viewC2 = 2131362273;
    public static int viewC3 = 2131362527;
    public static int viewD = 2131361926;
    public static int viewD0 = 2131362030;
    public static int viewD1 = 2131362190;
    /**
     * The runs have gaps. viewC2 is 2131362273 but viewD2 is 2131362301, so an ID cannot be
     * computed from its neighbour by adding one.
     */
    public static int viewD2 = 2131362301;
    public static int viewD3 = 2131362528;
    public static int viewE = 2131361928;
    public static int viewE0 = 2131362056;
    public static int viewE1 = 2131362191;
    public static int viewE2 = 2131362303;
    public static int viewE3 = 2131362529;
    public static int viewF = 2131361929;
    public static int viewF0 = 2131362058;
    public static int viewF1 = 2131362192;
    public static int viewF2 = 2131362336;
    public static int viewF3 = 2131362530;
    public static int viewG = 2131361930;
    public static int viewG0 = 2131362059;
    public static int viewG1 = 2131362193;
    public static int viewG2 = 2131362337;
    public static int viewG3 = 2131362535;
    public static int viewH = 2131361931;
    public static int viewH0 = 2131362069;
    public static int viewH1 = 2131362194;
    public static int viewH2 = 2131362379;
    public static int viewH3 = 2131362536;
    public static int viewI = 2131361933;
    public static int viewI0 = 2131362070;
    public static int viewI1 = 2131362195;
    public static int viewI2 = 2131362383;
    public static int viewI3 = 2131362539;
    public static int viewJ = 2131361943;
    public static int viewJ0 = 2131362071;
    public static int viewJ1 = 2131362196;
    public static int viewJ2 = 2131362385;
    public static int viewJ3 = 2131362554;
    public static int viewK = 2131361944;
    public static int viewK0 = 2131362072;
    public static int viewK1 = 2131362197;
    public static int viewK2 = 2131362388;
    public static int viewK3 = 2131362555;
    public static int viewL = 2131361945;
    public static int viewL0 = 2131362073;
    public static int viewL1 = 2131362198;
    public static int viewL2 = 2131362393;
    public static int viewL3 = 2131362557;
    public static int viewM = 2131361946;
    public static int viewM0 = 2131362074;
    /**
     * Even the tightest run skips values. viewL1 is 2131362198 and viewM1 is 2131362200.
     */
    public static int viewM1 = 2131362200;
    public static int viewM2 = 2131362400;
    public static int viewM3 = 2131362560;
    public static int viewN = 2131361947;
    public static int viewN0 = 2131362075;
    public static int viewN1 = 2131362201;
    public static int viewN2 = 2131362402;
    public static int viewN3 = 2131362561;
    public static int viewO = 2131361948;
    public static int viewO0 = 2131362082;
    public static int viewO1 = 2131362202;
    public static int viewO2 = 2131362406;
    public static int viewO3 = 2131362562;
    public static int viewP = 2131361949;
    public static int viewP0 = 2131362083;
    public static int viewP1 = 2131362203;
    public static int viewP2 = 2131362408;
    public static int viewP3 = 2131362564;
    public static int viewQ = 2131361950;
    public static int viewQ0 = 2131362093;
    public static int viewQ1 = 2131362204;
    public static int viewQ2 = 2131362409;
    public static int viewQ3 = 2131362565;
    public static int viewR = 2131361951;
    public static int viewR0 = 2131362094;
    public static int viewR1 = 2131362205;
    public static int viewR2 = 2131362410;
    public static int viewR3 = 2131362566;
    public static int viewS = 2131361952;
    public static int viewS0 = 2131362095;
    public static int viewS1 = 2131362206;
    public static int viewS2 = 2131362411;
    public static int viewS3 = 2131362567;
    public static int viewT = 2131361953;
    public static int viewT0 = 2131362096;
    public static int viewT1 = 2131362207;
    public static int viewT2 = 2131362412;
    public static int viewT3 = 2131362568;
    public static int viewU = 2131361954;
    public static int viewU0 = 2131362097;
    public static int viewU1 = 2131362208;
    public static int viewU2 = 2131362413;
    public static int viewU3 = 2131362569;
    public static int viewV = 2131361955;
    public static int viewV0 = 2131362102;
    public static int viewV1 = 2131362209;
    public static int viewV2 = 2131362414;
    public static int viewV3 = 2131362570;
    public static int viewW = 2131361956;
    public static int viewW0 = 2131362104;
    public static int viewW1 = 2131362210;
    public static int viewW2 = 2131362415;
    public static int viewW3 = 2131362575;
    public static int viewX = 2131361957;
    public static int viewX0 = 2131362120;
    public static int viewX1 = 2131362211;
    public static int viewX2 = 2131362418;
    public static int viewX3 = 2131362577;
    public static int viewY = 2131361958;
    public static int viewY0 = 2131362121;
    public static int viewY1 = 2131362212;
    public static int viewY2 = 2131362421;
    public static int viewY3 = 2131362581;
    public static int viewZ = 2131361959;
    public static int viewZ0 = 2131362123;
    public static int viewZ1 = 2131362213;
    public static int viewZ2 = 2131362422;
    public static int viewZ3 = 2131362582;
    /**
     * Lower-case base IDs sort below upper-case ones. viewLowerA is 2131361797, under viewA at
     * 2131361917. The lower-case 0 run starts right after the upper-case base run: viewZ is
     * 2131361959 and viewLowerA0 is 2131361960.
     */
    public static int viewLowerA = 2131361797;
    public static int viewLowerA0 = 2131361960;
    public static int viewLowerA1 = 2131362124;
    public static int viewLowerA2 = 2131362214;
    public static int viewLowerA3 = 2131362423;
    /**
     * The 4 suffix exists only for viewLowerA through viewLowerM. Every upper-case letter and
     * viewLowerN through viewLowerZ stop at 3.
     */
    public static int viewLowerA4 = 2131362583;
    public static int viewLowerB = 2131361798;
    public static int viewLowerB0 = 2131361961;
    public static int viewLowerB1 = 2131362125;
    public static int viewLowerB2 = 2131362215;
    public static int viewLowerB3 = 2131362427;
    public static int viewLowerB4 = 2131362590;
    public static int viewLowerC = 2131361801;
    public static int viewLowerC0 = 2131361962;
    public static int viewLowerC1 = 2131362126;
    public static int viewLowerC2 = 2131362216;
    public static int viewLowerC3 = 2131362428;
    public static int viewLowerC4 = 2131362591;
    public static int viewLowerD = 2131361802;
    public static int viewLowerD0 = 2131361963;
    public static int viewLowerD1 = 2131362127;
    public static int viewLowerD2 = 2131362217;
    public static int viewLowerD3 = 2131362440;
    public static int viewLowerD4 = 2131362600;
    public static int viewLowerE = 2131361805;
    public static int viewLowerE0 = 2131361965;
    public static int viewLowerE1 = 2131362128;
    public static int viewLowerE2 = 2131362218;
    public static int viewLowerE3 = 2131362441;
    public static int viewLowerE4 = 2131362601;
    public static int viewLowerF = 2131361870;
    public static int viewLowerF0 = 2131361969;
    public static int viewLowerF1 = 2131362129;
    public static int viewLowerF2 = 2131362219;
    public static int viewLowerF3 = 2131362442;
    public static int viewLowerF4 = 2131362603;
    public static int viewLowerG = 2131361872;
    public static int viewLowerG0 = 2131361971;
    public static int viewLowerG1 = 2131362130;
    public static int viewLowerG2 = 2131362224;
    public static int viewLowerG3 = 2131362443;
    public static int viewLowerG4 = 2131362619;
    public static int viewLowerH = 2131361874;
    public static int viewLowerH0 = 2131361972;
    public static int viewLowerH1 = 2131362132;
    public static int viewLowerH2 = 2131362231;
    public static int viewLowerH3 = 2131362444;
    public static int viewLowerH4 = 2131362621;
    public static int viewLowerI = 2131361875;
    public static int viewLowerI0 = 2131361973;
    public static int viewLowerI1 = 2131362134;
    public static int viewLowerI2 = 2131362232;
    public static int viewLowerI3 = 2131362445;
    public static int viewLowerI4 = 2131362622;
    public static int viewLowerJ = 2131361878;
    public static int viewLowerJ0 = 2131361974;
    public static int viewLowerJ1 = 2131362137;
    public static int viewLowerJ2 = 2131362233;
    public static int viewLowerJ3 = 2131362446;
    public static int viewLowerJ4 = 2131362627;
    public static int viewLowerK = 2131361884;
    public static int viewLowerK0 = 2131361976;
    public static int viewLowerK1 = 2131362138;
    public static int viewLowerK2 = 2131362237;
    public static int viewLowerK3 = 2131362450;
    public static int viewLowerK4 = 2131362640;
    public static int viewLowerL = 2131361885;
    public static int viewLowerL0 = 2131361993;
    public static int viewLowerL1 = 2131362139;
    public static int viewLowerL2 = 2131362238;
    public static int viewLowerL3 = 2131362453;
    public static int viewLowerL4 = 2131362641;
    public static int viewLowerM = 2131361886;
    public static int viewLowerM0 = 2131361994;
    public static int viewLowerM1 = 2131362140;
    public static int viewLowerM2 = 2131362241;
    public static int viewLowerM3 = 2131362456;
    public static int viewLowerM4 = 2131362653;
    public static int viewLowerN = 2131361888;
    public static int viewLowerN0 = 2131361997;
    public static int viewLowerN1 = 2131362149;
    public static int viewLowerN2 = 2131362242;
    /**
     * viewLowerN is the first lower-case letter without a 4 variant.
     */
    public static int viewLowerN3 = 2131362473;
    public static int viewLowerO = 2131361889;
    public static int viewLowerO0 = 2131361999;
    public static int viewLowerO1 = 2131362152;
    public static int viewLowerO2 = 2131362245;
    public static int viewLowerO3 = 2131362474;
    public static int viewLowerP = 2131361890;
    public static int viewLowerP0 = 2131362000;
    public static int viewLowerP1 = 2131362153;
    public static int viewLowerP2 = 2131362246;
    public static int viewLowerP3 = 2131362475;
    public static int viewLowerQ = 2131361892;
    public static int viewLowerQ0 = 2131362001;
    public static int viewLowerQ1 = 2131362154;
    public static int viewLowerQ2 = 2131362247;
    public static int viewLowerQ3 = 2131362476;
    public static int viewLowerR = 2131361893;
    public static int viewLowerR0 = 2131362002;
    public static int viewLowerR1 = 2131362169;
    public static int viewLowerR2 = 2131362248;
    public static int viewLowerR3 = 2131362477;
    public static int viewLowerS = 2131361894;
    public static int viewLowerS0 = 2131362003;
    public static int viewLowerS1 = 2131362176;
    public static int viewLowerS2 = 2131362249;
    public static int viewLowerS3 = 2131362478;
    public static int viewLowerT = 2131361895;
    public static int viewLowerT0 = 2131362004;
    public static int viewLowerT1 = 2131362177;
    public static int viewLowerT2 = 2131362251;
    public static int viewLowerT3 = 2131362479;
    public static int viewLowerU = 2131361901;
    public static int viewLowerU0 = 2131362005;
    public static int viewLowerU1 = 2131362178;
    public static int viewLowerU2 = 2131362260;
    public static int viewLowerU3 = 2131362482;
    public static int viewLowerV = 2131361909;
    public static int viewLowerV0 = 2131362006;
    public static int viewLowerV1 = 2131362180;
    public static int viewLowerV2 = 2131362261;
    public static int viewLowerV3 = 2131362484;
    public static int viewLowerW = 2131361910;
    public static int viewLowerW0 = 2131362007;
    public static int viewLowerW1 = 2131362181;
    public static int viewLowerW2 = 2131362262;
    public static int viewLowerW3 = 2131362485;
    public static int viewLowerX = 2131361914;
    public static int viewLowerX0 = 2131362020;
    public static int viewLowerX1 = 2131362182;
    public static int viewLowerX2 = 2131362265;
    public static int viewLowerX3 = 2131362486;
    public static int viewLowerY = 2131361915;
    public static int viewLowerY0 = 2131362021;
    public static int viewLowerY1 = 2131362185;
    public static int viewLowerY2 = 2131362267;
    public static int viewLowerY3 = 2131362495;
    public static int viewLowerZ = 2131361916;
    public static int viewLowerZ0 = 2131362023;
    public static int viewLowerZ1 = 2131362186;
    public static int viewLowerZ2 = 2131362268;
    public static int viewLowerZ3 = 2131362496;
}
