/*
 * Holds two kinds of fixed public data: int constants named ID_ plus a letter or a letter and
 * digit, each set to a small non-negative number, and int arrays named ATTRS_ that each list large
 * positive ints in ascending order. No method here reads, links or checks them. Other code picks
 * an entry by name. The ID_ values are not unique, so a value alone cannot tell which name it came
 * from. Each int constant is fixed into the code that reads it when that code is built, while the
 * arrays are created when the class is first initialized and are shared by every reader.
 */
package app.resources;

/**
 * Each ID_ field is a static final int with a literal initializer, so under Java rules it is a
 * constant variable. Any class that reads it takes the number in when that class is compiled.
 * Changing a number here therefore reaches callers only after they are rebuilt. Reading such a
 * constant does not trigger the class's static initialization, and only the ATTRS_ arrays need
 * that. The class is final and all of its members are static, so an instance would hold no data of
 * its own.
 */
public final class ResourceIds {

    /**
     * ID_A0 to ID_J0 hold 12 to 21, carrying on the count that ID_o0 to ID_z0 take from 0 to 11.
     * ID_K0 then jumps to 23. The separate run ID_a0 to ID_g0 (20 to 26) repeats 20, 21 and 23, so
     * ID_I0 equals ID_a0 and ID_K0 equals ID_d0.
     */
    public static final int ID_A0 = 12;
    /**
     * ID_A1 to ID_G1 run from 34 to 41 and skip 38: ID_D1 is 37 and ID_E1 is 39. They continue the
     * count that ID_a1 to ID_z1 carry from 8 to 33.
     */
    public static final int ID_A1 = 34;
    /**
     * The trailing-3 names restart more than once. ID_A3 to ID_F3 give 1 to 6, ID_H3 gives 0, and
     * ID_I3 to ID_X3 give 1 to 16. ID_Y3 and ID_Z3 then jump to 19 and 20. ID_z3 and ID_d3 are 0
     * again, ID_e3 is 1 and ID_f3 is 2.
     */
    public static final int ID_A3 = 1;
    /**
     * ID_A6, ID_B6 and ID_C6 hold 7, 8 and 9, the same values as ID_U6, ID_V6 and ID_W6. Code that
     * compares an incoming int against both sets cannot tell them apart by value.
     */
    public static final int ID_A6 = 7;
    /**
     * ID_A7 to ID_J7 (17 to 26) continue the count that ID_j7 to ID_z7 take from 0 to 16. A
     * separate run, ID_L7 to ID_X7, starts at 0 again and skips 11 and 13: ID_V7 is 10, ID_W7 is
     * 12 and ID_X7 is 14.
     */
    public static final int ID_A7 = 17;
    /**
     * ID_A8 to ID_Z8 rise by one from 25 to 50. They follow ID_b8 to ID_z8, which hold 0 to 24,
     * and ID_a9 continues from 51. Nothing in the class checks for clashes, so a new name put into
     * this chain needs a value that no other link already uses.
     */
    public static final int ID_A8 = 25;
    public static final int ID_B0 = 13;
    public static final int ID_B1 = 35;
    public static final int ID_B3 = 2;
    /**
     * ID_B4 to ID_I4 count from 0 to 7, then ID_J4 jumps to 11, so 8 to 10 are unused in that run.
     * ID_M4 to ID_V4 start again at 0 and skip 5: ID_Q4 is 4 and ID_R4 is 6.
     */
    public static final int ID_B4 = 0;
    public static final int ID_B6 = 8;
    public static final int ID_B7 = 18;
    public static final int ID_B8 = 26;
    public static final int ID_C0 = 14;
    public static final int ID_C1 = 36;
    public static final int ID_C3 = 3;
    public static final int ID_C4 = 1;
    public static final int ID_C6 = 9;
    public static final int ID_C7 = 19;
    public static final int ID_C8 = 27;
    public static final int ID_D0 = 15;
    public static final int ID_D1 = 37;
    public static final int ID_D3 = 4;
    public static final int ID_D4 = 2;
    public static final int ID_D7 = 20;
    public static final int ID_D8 = 28;
    public static final int ID_E0 = 16;
    public static final int ID_E1 = 39;
    public static final int ID_E3 = 5;
    public static final int ID_E4 = 3;
    /**
     * The value 0 is shared by many names across the groups. Among the trailing-5 names alone,
     * ID_E5, ID_K5, ID_c5, ID_g5, ID_k5 and ID_p5 are all 0. A value of 0, or of any other small
     * number here, never picks out a single constant.
     */
    public static final int ID_E5 = 0;
    public static final int ID_E7 = 21;
    public static final int ID_E8 = 29;
    public static final int ID_F0 = 17;
    public static final int ID_F1 = 40;
    /**
     * ID_I2 to ID_U2 count from 0 to 12, then ID_V2 and ID_W2 take 15 and 16. The skipped 13 and
     * 14 appear instead in ID_e2 and ID_f2, inside the ID_a2 to ID_o2 run from 9 to 23.
     */
    public static final int ID_F2 = 0;
    public static final int ID_F3 = 6;
    public static final int ID_F4 = 4;
    public static final int ID_F5 = 1;
    public static final int ID_F6 = 2;
    public static final int ID_F7 = 22;
    public static final int ID_F8 = 30;
    /**
     * The names with one capital letter, ID_G through ID_Z, hold 0 through 19 with no gaps or
     * repeats. Each value is that letter's distance from G in the alphabet: ID_K is 4 because K is
     * four letters after G.
     */
    public static final int ID_G = 0;
    public static final int ID_G0 = 18;
    public static final int ID_G1 = 41;
    public static final int ID_G2 = 1;
    public static final int ID_G4 = 5;
    public static final int ID_G5 = 2;
    public static final int ID_G6 = 3;
    public static final int ID_G7 = 23;
    public static final int ID_G8 = 31;
    public static final int ID_H = 1;
    public static final int ID_H0 = 19;
    public static final int ID_H3 = 0;
    public static final int ID_H4 = 6;
    public static final int ID_H5 = 3;
    public static final int ID_H6 = 4;
    public static final int ID_H7 = 24;
    public static final int ID_H8 = 32;
    public static final int ID_I = 2;
    public static final int ID_I0 = 20;
    public static final int ID_I2 = 0;
    public static final int ID_I3 = 1;
    public static final int ID_I4 = 7;
    public static final int ID_I5 = 4;
    public static final int ID_I6 = 5;
    public static final int ID_I7 = 25;
    public static final int ID_I8 = 33;
    public static final int ID_J = 3;
    public static final int ID_J0 = 21;
    public static final int ID_J2 = 1;
    public static final int ID_J3 = 2;
    public static final int ID_J4 = 11;
    public static final int ID_J6 = 6;
    public static final int ID_J7 = 26;
    public static final int ID_J8 = 34;
    public static final int ID_K = 4;
    /**
     * ID_K0 is 23, the same as ID_d0. Within the capital trailing-0 run, 22 is skipped, since
     * ID_J0 holds 21.
     */
    public static final int ID_K0 = 23;
    /**
     * ID_K1 and ID_L1 hold 0 and 1. ID_N1 to ID_P1 restart at 0, and ID_R1 to ID_Z1 restart again
     * and reach 8, the same value that ID_a1 starts from.
     */
    public static final int ID_K1 = 0;
    public static final int ID_K2 = 2;
    public static final int ID_K3 = 3;
    public static final int ID_K4 = 12;
    public static final int ID_K5 = 0;
    public static final int ID_K8 = 35;
    public static final int ID_L = 5;
    public static final int ID_L1 = 1;
    public static final int ID_L2 = 3;
    public static final int ID_L3 = 4;
    public static final int ID_L5 = 1;
    public static final int ID_L7 = 0;
    public static final int ID_L8 = 36;
    public static final int ID_M = 6;
    public static final int ID_M2 = 4;
    public static final int ID_M3 = 5;
    public static final int ID_M4 = 0;
    public static final int ID_M5 = 2;
    public static final int ID_M7 = 1;
    public static final int ID_M8 = 37;
    public static final int ID_N = 7;
    public static final int ID_N1 = 0;
    public static final int ID_N2 = 5;
    public static final int ID_N3 = 6;
    public static final int ID_N4 = 1;
    public static final int ID_N5 = 3;
    public static final int ID_N6 = 0;
    public static final int ID_N7 = 2;
    public static final int ID_N8 = 38;
    public static final int ID_O = 8;
    /**
     * ID_O0 is 3, while ID_Q0, ID_T0 and ID_U0 hold 0, 0 and 1. ID_V0 to ID_Z0 then continue from
     * 3 to 7, skipping 2, so ID_O0 and ID_V0 both equal 3.
     */
    public static final int ID_O0 = 3;
    public static final int ID_O1 = 1;
    public static final int ID_O2 = 6;
    public static final int ID_O3 = 7;
    public static final int ID_O4 = 2;
    public static final int ID_O5 = 4;
    public static final int ID_O6 = 1;
    public static final int ID_O7 = 3;
    public static final int ID_O8 = 39;
    public static final int ID_P = 9;
    public static final int ID_P1 = 2;
    public static final int ID_P2 = 7;
    public static final int ID_P3 = 8;
    public static final int ID_P4 = 3;
    public static final int ID_P5 = 5;
    public static final int ID_P6 = 2;
    public static final int ID_P7 = 4;
    public static final int ID_P8 = 40;
    public static final int ID_Q = 10;
    public static final int ID_Q0 = 0;
    public static final int ID_Q2 = 8;
    public static final int ID_Q3 = 9;
    public static final int ID_Q4 = 4;
    public static final int ID_Q5 = 6;
    public static final int ID_Q6 = 3;
    public static final int ID_Q7 = 5;
    public static final int ID_Q8 = 41;
    public static final int ID_R = 11;
    public static final int ID_R1 = 0;
    public static final int ID_R2 = 9;
    public static final int ID_R3 = 10;
    public static final int ID_R4 = 6;
    public static final int ID_R5 = 7;
    public static final int ID_R6 = 4;
    public static final int ID_R7 = 6;
    public static final int ID_R8 = 42;
    public static final int ID_S = 12;
    public static final int ID_S1 = 1;
    public static final int ID_S2 = 10;
    public static final int ID_S3 = 11;
    public static final int ID_S4 = 7;
    public static final int ID_S5 = 8;
    public static final int ID_S6 = 5;
    public static final int ID_S7 = 7;
    public static final int ID_S8 = 43;
    public static final int ID_T = 13;
    public static final int ID_T0 = 0;
    public static final int ID_T1 = 2;
    public static final int ID_T2 = 11;
    public static final int ID_T3 = 12;
    public static final int ID_T4 = 8;
    public static final int ID_T5 = 9;
    public static final int ID_T6 = 6;
    public static final int ID_T7 = 8;
    public static final int ID_T8 = 44;
    public static final int ID_U = 14;
    public static final int ID_U0 = 1;
    public static final int ID_U1 = 3;
    public static final int ID_U2 = 12;
    public static final int ID_U3 = 13;
    public static final int ID_U4 = 9;
    public static final int ID_U5 = 10;
    public static final int ID_U6 = 7;
    public static final int ID_U7 = 9;
    public static final int ID_U8 = 45;
    public static final int ID_V = 15;
    public static final int ID_V0 = 3;
    public static final int ID_V1 = 4;
    public static final int ID_V2 = 15;
    public static final int ID_V3 = 14;
    public static final int ID_V4 = 10;
    public static final int ID_V5 = 11;
    public static final int ID_V6 = 8;
    public static final int ID_V7 = 10;
    public static final int ID_V8 = 46;
    public static final int ID_W = 16;
    public static final int ID_W0 = 4;
    public static final int ID_W1 = 5;
    public static final int ID_W2 = 16;
    public static final int ID_W3 = 15;
    public static final int ID_W5 = 12;
    public static final int ID_W6 = 9;
    public static final int ID_W7 = 12;
    public static final int ID_W8 = 47;
    public static final int ID_X = 17;
    public static final int ID_X0 = 5;
    public static final int ID_X1 = 6;
    public static final int ID_X3 = 16;
    public static final int ID_X5 = 13;
    public static final int ID_X7 = 14;
    public static final int ID_X8 = 48;
    public static final int ID_Y = 18;
    public static final int ID_Y0 = 6;
    public static final int ID_Y1 = 7;
    public static final int ID_Y2 = 0;
    public static final int ID_Y3 = 19;
    public static final int ID_Y5 = 14;
    public static final int ID_Y8 = 49;
    public static final int ID_Z = 19;
    public static final int ID_Z0 = 7;
    public static final int ID_Z1 = 8;
    public static final int ID_Z3 = 20;
    public static final int ID_Z4 = 0;
    public static final int ID_Z5 = 15;
    public static final int ID_Z7 = 0;
    public static final int ID_Z8 = 50;
    /**
     * The lowercase trailing-0 run ID_a0 to ID_g0 starts at 20, so its first values overlap ID_I0,
     * ID_J0 and ID_K0. A lookup keyed on these ints would merge those names.
     */
    public static final int ID_a0 = 20;
    public static final int ID_a1 = 8;
    public static final int ID_a2 = 9;
    public static final int ID_a4 = 21;
    public static final int ID_a5 = 1;
    /**
     * ID_a9 to ID_k9 take 51 to 61, carrying on directly from ID_Z8 at 50.
     */
    public static final int ID_a9 = 51;
    public static final int ID_b0 = 21;
    public static final int ID_b1 = 9;
    public static final int ID_b2 = 10;
    /**
     * ID_b8 through ID_z8 hold 0 to 24, one per letter. The trailing-8 names and the trailing-9
     * names from ID_a9 form one chain of values.
     */
    public static final int ID_b8 = 0;
    public static final int ID_b9 = 52;
    public static final int ID_c0 = 22;
    public static final int ID_c1 = 10;
    public static final int ID_c2 = 11;
    public static final int ID_c4 = 0;
    public static final int ID_c5 = 0;
    public static final int ID_c8 = 1;
    public static final int ID_c9 = 53;
    public static final int ID_d0 = 23;
    public static final int ID_d1 = 11;
    public static final int ID_d2 = 12;
    public static final int ID_d3 = 0;
    public static final int ID_d4 = 1;
    public static final int ID_d5 = 1;
    public static final int ID_d8 = 2;
    public static final int ID_d9 = 54;
    public static final int ID_e0 = 24;
    public static final int ID_e1 = 12;
    public static final int ID_e2 = 13;
    public static final int ID_e3 = 1;
    public static final int ID_e4 = 2;
    public static final int ID_e8 = 3;
    public static final int ID_e9 = 55;
    public static final int ID_f0 = 25;
    public static final int ID_f1 = 13;
    public static final int ID_f2 = 14;
    public static final int ID_f3 = 2;
    public static final int ID_f4 = 3;
    public static final int ID_f7 = 0;
    public static final int ID_f8 = 4;
    public static final int ID_f9 = 56;
    public static final int ID_g0 = 26;
    public static final int ID_g1 = 14;
    public static final int ID_g2 = 15;
    public static final int ID_g5 = 0;
    public static final int ID_g7 = 1;
    public static final int ID_g8 = 5;
    public static final int ID_g9 = 57;
    public static final int ID_h1 = 15;
    public static final int ID_h2 = 16;
    public static final int ID_h4 = 2;
    public static final int ID_h5 = 1;
    public static final int ID_h7 = 2;
    public static final int ID_h8 = 6;
    public static final int ID_h9 = 58;
    public static final int ID_i1 = 16;
    public static final int ID_i2 = 17;
    public static final int ID_i4 = 3;
    public static final int ID_i5 = 2;
    public static final int ID_i6 = 0;
    public static final int ID_i8 = 7;
    public static final int ID_i9 = 59;
    public static final int ID_j1 = 17;
    public static final int ID_j2 = 18;
    public static final int ID_j4 = 4;
    public static final int ID_j7 = 0;
    public static final int ID_j8 = 8;
    public static final int ID_j9 = 60;
    public static final int ID_k0 = 0;
    public static final int ID_k1 = 18;
    public static final int ID_k2 = 19;
    public static final int ID_k4 = 5;
    public static final int ID_k5 = 0;
    public static final int ID_k7 = 1;
    public static final int ID_k8 = 9;
    public static final int ID_k9 = 61;
    /**
     * The single lowercase names form two runs. ID_l through ID_t hold 0 to 8, counted from l.
     * ID_w, ID_x and ID_y restart at 0, 1 and 2. Both runs overlap the single-capital run, so
     * ID_l, ID_w and ID_G all equal 0.
     */
    public static final int ID_l = 0;
    public static final int ID_l0 = 1;
    public static final int ID_l1 = 19;
    public static final int ID_l2 = 20;
    public static final int ID_l4 = 7;
    public static final int ID_l5 = 1;
    public static final int ID_l7 = 2;
    public static final int ID_l8 = 10;
    /**
     * The chain that reaches 61 at ID_k9 resumes at 64 here, and ID_l9 to ID_u9 then run up to 73.
     * No constant in the class holds 62 or 63.
     */
    public static final int ID_l9 = 64;
    public static final int ID_m = 1;
    public static final int ID_m0 = 2;
    public static final int ID_m1 = 20;
    public static final int ID_m2 = 21;
    public static final int ID_m4 = 8;
    public static final int ID_m5 = 2;
    public static final int ID_m6 = 0;
    public static final int ID_m7 = 3;
    public static final int ID_m8 = 11;
    public static final int ID_m9 = 65;
    public static final int ID_n = 2;
    public static final int ID_n1 = 21;
    public static final int ID_n2 = 22;
    public static final int ID_n4 = 9;
    public static final int ID_n7 = 4;
    public static final int ID_n8 = 12;
    public static final int ID_n9 = 66;
    public static final int ID_o = 3;
    public static final int ID_o0 = 0;
    public static final int ID_o1 = 22;
    public static final int ID_o2 = 23;
    public static final int ID_o4 = 10;
    public static final int ID_o7 = 5;
    public static final int ID_o8 = 13;
    public static final int ID_o9 = 67;
    public static final int ID_p = 4;
    public static final int ID_p0 = 1;
    public static final int ID_p1 = 23;
    public static final int ID_p5 = 0;
    public static final int ID_p6 = 0;
    public static final int ID_p7 = 6;
    public static final int ID_p8 = 14;
    public static final int ID_p9 = 68;
    public static final int ID_q = 5;
    public static final int ID_q0 = 2;
    public static final int ID_q1 = 24;
    public static final int ID_q2 = 0;
    public static final int ID_q4 = 0;
    public static final int ID_q5 = 1;
    public static final int ID_q7 = 7;
    public static final int ID_q8 = 15;
    public static final int ID_q9 = 69;
    public static final int ID_r = 6;
    public static final int ID_r0 = 3;
    public static final int ID_r1 = 25;
    public static final int ID_r2 = 1;
    public static final int ID_r4 = 1;
    public static final int ID_r5 = 2;
    public static final int ID_r7 = 8;
    public static final int ID_r8 = 16;
    public static final int ID_r9 = 70;
    public static final int ID_s = 7;
    public static final int ID_s0 = 4;
    public static final int ID_s1 = 26;
    public static final int ID_s4 = 2;
    public static final int ID_s5 = 3;
    public static final int ID_s7 = 9;
    public static final int ID_s8 = 17;
    public static final int ID_s9 = 71;
    public static final int ID_t = 8;
    public static final int ID_t0 = 5;
    public static final int ID_t1 = 27;
    public static final int ID_t4 = 3;
    public static final int ID_t5 = 4;
    public static final int ID_t6 = 0;
    public static final int ID_t7 = 10;
    public static final int ID_t8 = 18;
    public static final int ID_t9 = 72;
    public static final int ID_u0 = 6;
    public static final int ID_u1 = 28;
    public static final int ID_u4 = 4;
    public static final int ID_u6 = 1;
    public static final int ID_u7 = 11;
    public static final int ID_u8 = 19;
    public static final int ID_u9 = 73;
    public static final int ID_v0 = 7;
    public static final int ID_v1 = 29;
    public static final int ID_v4 = 5;
    public static final int ID_v6 = 2;
    public static final int ID_v7 = 12;
    public static final int ID_v8 = 20;
    public static final int ID_w = 0;
    public static final int ID_w0 = 8;
    public static final int ID_w1 = 30;
    public static final int ID_w4 = 6;
    public static final int ID_w6 = 3;
    public static final int ID_w7 = 13;
    public static final int ID_w8 = 21;
    /**
     * ID_w9, ID_x9 and ID_y9 do not continue the trailing-9 chain that ends at ID_u9 with 73. They
     * start again at 0, 1 and 2.
     */
    public static final int ID_w9 = 0;
    public static final int ID_x = 1;
    public static final int ID_x0 = 9;
    public static final int ID_x1 = 31;
    public static final int ID_x4 = 7;
    public static final int ID_x6 = 4;
    public static final int ID_x7 = 14;
    public static final int ID_x8 = 22;
    public static final int ID_x9 = 1;
    public static final int ID_y = 2;
    public static final int ID_y0 = 10;
    public static final int ID_y1 = 32;
    public static final int ID_y4 = 8;
    public static final int ID_y6 = 5;
    public static final int ID_y7 = 15;
    public static final int ID_y8 = 23;
    public static final int ID_y9 = 2;
    public static final int ID_z0 = 11;
    public static final int ID_z1 = 33;
    public static final int ID_z3 = 0;
    public static final int ID_z4 = 9;
    public static final int ID_z6 = 6;
    public static final int ID_z7 = 16;
    public static final int ID_z8 = 24;

    /**
     * The static initializer builds the ATTRS_ arrays when ResourceIds is first initialized. final
     * fixes only each field's reference. The elements stay writable, and every reader gets the
     * same array object, so a write through any reference is seen everywhere. Each array lists its
     * entries in ascending order, so Arrays.binarySearch works on any of them as they stand.
     * Entries fall in two bands, one near 16.8 million and one near 2.13 billion. Both are below
     * Integer.MAX_VALUE, so in mixed arrays the smaller band comes first.
     */
    public static final int[] ATTRS_a = new int[]{2130968655, 2130968662, 2130968663, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130968986, 2130969011, 2130969012, 2130969054, 2130969206, 2130969214, 2130969220, 2130969221, 2130969225, 2130969245, 2130969273, 2130969413, 2130969604, 2130969696, 2130969703, 2130969704, 2130969835, 2130969839, 2130969979, 2130969993};
    /**
     * ATTRS_b holds one entry. That entry is also the first entry of ATTRS_t3, ATTRS_z2 and
     * ATTRS_b6. Being an array, it is still read through index 0, and any other index throws.
     */
    public static final int[] ATTRS_b = new int[]{16842931};
    /**
     * ATTRS_c's single entry is the first entry of ATTRS_N0. It also appears inside ATTRS_u2,
     * ATTRS_v2, ATTRS_x2, ATTRS_a8 and ATTRS_A9.
     */
    public static final int[] ATTRS_c = new int[]{16843071};
    /**
     * ATTRS_d has length zero, so any index throws ArrayIndexOutOfBoundsException and a for-each
     * loop over it runs no times. It is a separate object from ATTRS_z, which is also empty. The
     * two are equal by Arrays.equals but not by ==.
     */
    public static final int[] ATTRS_d = new int[0];
    public static final int[] ATTRS_e = new int[]{2130968655, 2130968662, 2130968826, 2130969206, 2130969839, 2130969993};
    public static final int[] ATTRS_f = new int[]{2130969084, 2130969252};
    public static final int[] ATTRS_g = new int[]{16842994, 2130968732, 2130968735, 2130969399, 2130969400, 2130969596, 2130969776, 2130969784};
    /**
     * ATTRS_h holds exactly the same six entries, in the same order, as ATTRS_Z6, yet the two are
     * distinct arrays. Editing either source line leaves the other unchanged, so they stay equal
     * only if both are changed together.
     */
    public static final int[] ATTRS_h = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_i = new int[]{16842960, 16843161};
    /**
     * The first entry of ATTRS_j is the second entry of ATTRS_i and the only entry of ATTRS_a7.
     * Its other three entries are consecutive values.
     */
    public static final int[] ATTRS_j = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] ATTRS_k = new int[]{16842964, 16843919, 16844096, 2130969054, 2130969085, 2130969388, 2130969389, 2130969390, 2130969824};
    public static final int[] ATTRS_u = new int[]{2130969815, 2130969816, 2130969820, 2130969821};
    public static final int[] ATTRS_v = new int[]{2130969383, 2130969384, 2130969385};
    /**
     * ATTRS_z is empty, like ATTRS_d. Its length is 0, so reading index 0 throws rather than
     * returning a default.
     */
    public static final int[] ATTRS_z = new int[0];
    public static final int[] ATTRS_A = new int[]{16843033, 2130969803, 2130969976, 2130969977};
    public static final int[] ATTRS_B = new int[]{16843074, 2130969970, 2130969971, 2130969972};
    /**
     * After its first entry, ATTRS_C holds two runs of consecutive values, first four long and
     * then two. Its first entry, 16842804, also opens ATTRS_D, ATTRS_S0, ATTRS_j5, ATTRS_q6,
     * ATTRS_r6, ATTRS_v9 and ATTRS_A9.
     */
    public static final int[] ATTRS_C = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * ATTRS_D contains the four entries that close ATTRS_K7, with two entries of its own mixed in
     * among them. It also holds 2130969392, the last entry of both ATTRS_f5 and ATTRS_j5.
     */
    public static final int[] ATTRS_D = new int[]{16842804, 2130968648, 2130968649, 2130968650, 2130968651, 2130968652, 2130969034, 2130969035, 2130969036, 2130969037, 2130969039, 2130969040, 2130969041, 2130969042, 2130969058, 2130969137, 2130969183, 2130969192, 2130969302, 2130969392, 2130969883, 2130969939};
    /**
     * ATTRS_E opens with two small-band entries and then a long list of large-band ones, mostly in
     * consecutive stretches broken by gaps. An index into an array selects a position, not a
     * value. Inserting an entry in the middle moves every later entry up one place, so any index
     * taken against the old layout then reads a neighbour.
     */
    public static final int[] ATTRS_E = new int[]{16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968616, 2130968621, 2130968622, 2130968623, 2130968624, 2130968645, 2130968705, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968737, 2130968738, 2130968773, 2130968784, 2130968839, 2130968840, 2130968841, 2130968843, 2130968844, 2130968845, 2130968846, 2130968871, 2130968873, 2130968895, 2130968926, 2130969008, 2130969009, 2130969010, 2130969017, 2130969022, 2130969047, 2130969048, 2130969051, 2130969052, 2130969053, 2130969220, 2130969238, 2130969395, 2130969396, 2130969397, 2130969398, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969669, 2130969670, 2130969671, 2130969695, 2130969697, 2130969713, 2130969715, 2130969716, 2130969717, 2130969743, 2130969744, 2130969745, 2130969746, 2130969795, 2130969796, 2130969846, 2130969906, 2130969908, 2130969909, 2130969910, 2130969912, 2130969913, 2130969914, 2130969915, 2130969927, 2130969928, 2130969997, 2130969998, 2130970000, 2130970001, 2130970040, 2130970083, 2130970084, 2130970085, 2130970086, 2130970087, 2130970088, 2130970089, 2130970090, 2130970091, 2130970092};
    /**
     * ATTRS_F has no small-band entries. Its longest stretch of consecutive values covers eleven
     * numbers, from 2130968672 to 2130968682.
     */
    public static final int[] ATTRS_F = new int[]{2130968643, 2130968656, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968672, 2130968673, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968682, 2130969222, 2130969223, 2130969301, 2130969488, 2130969493, 2130969647, 2130969650, 2130970038, 2130970039};
    public static final int[] ATTRS_h0 = new int[]{16843065, 2130969211, 2130969246, 2130969251, 2130969503, 2130969765, 2130969767, 2130970009, 2130970012, 2130970019};
    public static final int[] ATTRS_i0 = new int[]{2130968620, 2130968664, 2130969054, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107, 2130969108, 2130969109, 2130969215, 2130969499, 2130969603, 2130969661, 2130969663, 2130969664, 2130969727};
    public static final int[] ATTRS_j0 = new int[]{16843072, 2130968901, 2130969267, 2130969751, 2130969759};
    /**
     * The first five entries of ATTRS_n0 match the first five of ATTRS_E6 in the same order. Past
     * them the two arrays differ, so only indexes 0 to 4 mean the same value in both.
     */
    public static final int[] ATTRS_n0 = new int[]{16843039, 16843040, 16843840, 2130968664, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968695, 2130968696, 2130968697, 2130968698, 2130969199, 2130969435, 2130969436, 2130969437, 2130969661, 2130969663, 2130969664, 2130969668, 2130969751, 2130969759, 2130969763};
    public static final int[] ATTRS_L0 = new int[]{2130968627};
    public static final int[] ATTRS_M0 = new int[]{2130969712, 2130969762};
    /**
     * ATTRS_N0 holds five of the seven values from 2130968917 to 2130968923, lacking 2130968919
     * and 2130968922. ATTRS_D6 holds all seven, so the same value can sit at different indexes in
     * the two arrays.
     */
    public static final int[] ATTRS_N0 = new int[]{16843071, 16843072, 2130968749, 2130968750, 2130968751, 2130968753, 2130968754, 2130968755, 2130968917, 2130968918, 2130968920, 2130968921, 2130968923};
    public static final int[] ATTRS_P0 = new int[]{2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767};
    public static final int[] ATTRS_R0 = new int[]{16843016, 2130968770, 2130968771, 2130968772};
    public static final int[] ATTRS_S0 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968776, 2130968777, 2130968781, 2130968782, 2130968785, 2130968786, 2130968787, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794, 2130968795, 2130968800, 2130968801, 2130968802, 2130968804, 2130968819, 2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968825, 2130969071, 2130969212, 2130969226, 2130969230, 2130969729, 2130969751, 2130969759, 2130969773, 2130969929, 2130969945};
    public static final int[] ATTRS_H1 = new int[]{2130968775, 2130968796, 2130968797, 2130968798, 2130969748, 2130969785, 2130969786};
    public static final int[] ATTRS_I1 = new int[]{2130969247, 2130969249, 2130969250};
    public static final int[] ATTRS_J1 = new int[]{2130968815, 2130968818};
    public static final int[] ATTRS_M1 = new int[]{2130968816, 2130969466, 2130969749};
    public static final int[] ATTRS_Q1 = new int[]{2130968830, 2130968831, 2130968832, 2130968924, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969092, 2130969093, 2130969094, 2130969102, 2130969194, 2130969492, 2130969737, 2130969739, 2130969825, 2130969979, 2130969981, 2130969982, 2130969989, 2130969992, 2130969996};
    public static final int[] ATTRS_p2 = new int[]{2130969313, 2130969314};
    public static final int[] ATTRS_s2 = new int[]{16843173, 16843551, 16844359, 2130968628, 2130969297};
    public static final int[] ATTRS_t2 = new int[]{16843015, 2130968729, 2130968739, 2130968740};
    /**
     * ATTRS_u2 mixes a long small-band opening with a long large-band middle. Its stretch from
     * 2130969315 to 2130969360 is unbroken, and ATTRS_x2 and ATTRS_r3 repeat that stretch only in
     * part.
     */
    public static final int[] ATTRS_u2 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968631, 2130968634, 2130968684, 2130968685, 2130968686, 2130968769, 2130968906, 2130968907, 2130969033, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969202, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969362, 2130969363, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969376, 2130969387, 2130969567, 2130969568, 2130969677, 2130969684, 2130969689, 2130969707, 2130969708, 2130969709, 2130970022, 2130970024, 2130970026, 2130970045};
    /**
     * ATTRS_v2 holds the same unbroken 2130969315 to 2130969360 stretch as ATTRS_u2. It also has
     * 2130969306 and 2130969381, which ATTRS_u2 lacks, so positions in the two arrays do not line
     * up.
     */
    public static final int[] ATTRS_v2 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968684, 2130968685, 2130968686, 2130968769, 2130968808, 2130968809, 2130968810, 2130968811, 2130968812, 2130968903, 2130968906, 2130968907, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969202, 2130969306, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969362, 2130969363, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969376, 2130969381, 2130969387};
    public static final int[] ATTRS_w2 = new int[]{2130968909, 2130969688};
    /**
     * ATTRS_x2 shares most entries with ATTRS_u2. It adds four: 16843189, 16843190, 2130968902 and
     * 2130969006. It lacks six: 2130969333, 2130969356, 2130969707, 2130969708, 2130970022 and
     * 2130970045. Positions follow sorted order, so a shared entry usually sits at a different
     * index in each array.
     */
    public static final int[] ATTRS_x2 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968631, 2130968634, 2130968684, 2130968685, 2130968686, 2130968769, 2130968902, 2130968906, 2130968907, 2130969006, 2130969033, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969202, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969357, 2130969358, 2130969359, 2130969360, 2130969362, 2130969363, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969376, 2130969387, 2130969567, 2130969568, 2130969677, 2130969684, 2130969689, 2130969709, 2130970024, 2130970026};
    public static final int[] ATTRS_y2 = new int[]{2130969296, 2130969823};
    /**
     * ATTRS_z2 opens with the same single value that makes up ATTRS_b. Its remaining six entries
     * are all in the large band.
     */
    public static final int[] ATTRS_z2 = new int[]{16842931, 2130969310, 2130969311, 2130969312, 2130969361, 2130969374, 2130969375};
    public static final int[] ATTRS_A2 = new int[]{2130968642, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985, 2130968987, 2130968988, 2130968989, 2130969501};
    public static final int[] ATTRS_B2 = new int[]{2130968640, 2130968641, 2130968683, 2130968838, 2130969038, 2130969198, 2130969794, 2130969951};
    /**
     * ATTRS_C2's one entry also appears in ATTRS_a, ATTRS_k, ATTRS_i0, ATTRS_D2, ATTRS_H2,
     * ATTRS_G3, ATTRS_J5, ATTRS_b6, ATTRS_q6 and ATTRS_M6, at a different index in most of them.
     */
    public static final int[] ATTRS_C2 = new int[]{2130969054};
    public static final int[] ATTRS_D2 = new int[]{2130968829, 2130969054, 2130969095, 2130969096, 2130969212, 2130969773, 2130969777};
    public static final int[] ATTRS_E2 = new int[]{2130968687, 2130968688};
    public static final int[] ATTRS_H2 = new int[]{16842766, 2130968664, 2130968665, 2130968704, 2130969054, 2130969071, 2130969110, 2130969111, 2130969212, 2130969224, 2130969490, 2130969702, 2130969729, 2130969751, 2130969759, 2130969773, 2130970034};
    /**
     * ATTRS_X2 holds only the first entry of ATTRS_E2. An index that is valid for ATTRS_E2, such
     * as 1, is out of bounds here.
     */
    public static final int[] ATTRS_X2 = new int[]{2130968687};
    public static final int[] ATTRS_Z2 = new int[]{16842927, 2130969138, 2130969139, 2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969284, 2130969393};
    public static final int[] ATTRS_a3 = new int[]{2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969190};
    public static final int[] ATTRS_b3 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969182, 2130969191, 2130969192, 2130969193, 2130970031};
    public static final int[] ATTRS_c3 = new int[]{16843017, 16843264, 2130969196};
    public static final int[] ATTRS_g3 = new int[]{16842755, 16842960, 16842961};
    /**
     * ATTRS_h3 is ATTRS_g3 without its middle entry. The value 16842961 sits at index 2 in
     * ATTRS_g3 but at index 1 here, so positions taken from one array do not fit the other.
     */
    public static final int[] ATTRS_h3 = new int[]{16842755, 16842961};
    public static final int[] ATTRS_i3 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_j3 = new int[]{16843173, 16844052};
    public static final int[] ATTRS_k3 = new int[]{2130968630, 2130968699, 2130968723, 2130968925, 2130968975, 2130969239, 2130969240, 2130969241, 2130969242, 2130969659, 2130969731, 2130969732, 2130969733, 2130970063};
    public static final int[] ATTRS_l3 = new int[]{2130969435, 2130969436, 2130969437, 2130969661, 2130969663, 2130969664, 2130969666, 2130969668};
    /**
     * ATTRS_m3 contains every entry of ATTRS_B9 plus seven more. One of those seven, 16843551,
     * comes first, so each shared value sits at least one index later here than in ATTRS_B9.
     */
    public static final int[] ATTRS_m3 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968979, 2130969197, 2130969567, 2130969569, 2130970022, 2130970024, 2130970026};
    /**
     * ATTRS_n3 and ATTRS_p3 have the same length of 21 and the same first sixteen entries. Their
     * last five are each shifted by one: ATTRS_n3 runs 2130970065 to 2130970069 and ATTRS_p3 runs
     * 2130970064 to 2130970068. Index 16 therefore holds different values in the two arrays.
     */
    public static final int[] ATTRS_n3 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968979, 2130969197, 2130969567, 2130969569, 2130970024, 2130970026, 2130970065, 2130970066, 2130970067, 2130970068, 2130970069};
    public static final int[] ATTRS_o3 = new int[]{2130968979, 2130969033, 2130969197, 2130969294, 2130969569, 2130969677, 2130969679, 2130969680, 2130969681, 2130969682, 2130969787, 2130970024};
    public static final int[] ATTRS_p3 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130968979, 2130969197, 2130969567, 2130969569, 2130970024, 2130970026, 2130970064, 2130970065, 2130970066, 2130970067, 2130970068};
    public static final int[] ATTRS_q3 = new int[]{2130969197, 2130969569, 2130969570, 2130969571, 2130969651, 2130969653, 2130969654, 2130970028, 2130970029, 2130970030, 2130970042, 2130970043, 2130970044};
    /**
     * ATTRS_r3 repeats the consecutive stretch from ATTRS_u2 and ATTRS_v2 except 2130969349. Every
     * entry after that gap sits one index earlier than in an unbroken run. It ends with four
     * large-band entries past the stretch.
     */
    public static final int[] ATTRS_r3 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968684, 2130968685, 2130968686, 2130968769, 2130968906, 2130968907, 2130969202, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969350, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969362, 2130969363, 2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969372, 2130969373, 2130969376, 2130969387, 2130969489, 2130969496, 2130969502, 2130969506};
    public static final int[] ATTRS_s3 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130969012, 2130969020, 2130969497, 2130969771};
    public static final int[] ATTRS_t3 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_u3 = new int[]{2130969244, 2130969248, 2130970018};
    public static final int[] ATTRS_v3 = new int[]{16843436, 16843437};
    public static final int[] ATTRS_w3 = new int[]{2130968657, 2130968658, 2130968659, 2130968660, 2130968664};
    public static final int[] ATTRS_x3 = new int[]{2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443};
    public static final int[] ATTRS_y3 = new int[]{16843296, 16843916, 2130969046, 2130969780, 2130969781, 2130969782, 2130969783};
    /**
     * ATTRS_G3 opens with a run of four consecutive small-band values. ATTRS_p4 opens with the
     * same four, so indexes 0 to 3 agree between them, and from index 4 the two diverge.
     */
    public static final int[] ATTRS_G3 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968664, 2130968665, 2130968934, 2130969054, 2130969225, 2130969227, 2130969228, 2130969229, 2130969231, 2130969232, 2130969729, 2130969751, 2130969759, 2130969827, 2130969828, 2130969994};
    public static final int[] ATTRS_b4 = new int[]{16842766, 2130968774, 2130969748, 2130969786};
    public static final int[] ATTRS_g4 = new int[]{16843277, 2130968664, 2130968993, 2130968994, 2130968995, 2130968996, 2130969609, 2130969714, 2130970118, 2130970119, 2130970120};
    public static final int[] ATTRS_p4 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969265, 2130969277, 2130969278, 2130969285, 2130969286, 2130969291};
    public static final int[] ATTRS_A4 = new int[]{16843237, 2130968752, 2130968776, 2130968778, 2130968779, 2130968780, 2130968781, 2130969729, 2130969751, 2130969759, 2130969817, 2130969827, 2130969828};
    public static final int[] ATTRS_L4 = new int[]{16843015, 2130968729, 2130968731, 2130968733, 2130968734, 2130968739, 2130968768, 2130968783, 2130969073, 2130969080, 2130970036};
    public static final int[] ATTRS_W4 = new int[]{2130969818, 2130969819};
    public static final int[] ATTRS_X4 = new int[]{2130969013, 2130969018, 2130969019, 2130969021, 2130969303};
    public static final int[] ATTRS_Y4 = new int[]{2130968739, 2130970036};
    /**
     * ATTRS_b5's two entries appear next to each other, in the same order, in many larger arrays.
     * Among them are ATTRS_j0, ATTRS_n0, ATTRS_S0, ATTRS_H2, ATTRS_G3, ATTRS_A4, ATTRS_a6,
     * ATTRS_b6, ATTRS_D6, ATTRS_E6, ATTRS_M6 and ATTRS_a8.
     */
    public static final int[] ATTRS_b5 = new int[]{2130969751, 2130969759};
    public static final int[] ATTRS_e5 = new int[]{2130969955, 2130969956, 2130969957, 2130969958, 2130970013, 2130970014, 2130970015};
    public static final int[] ATTRS_f5 = new int[]{16843958, 16844159, 2130969392};
    /**
     * ATTRS_j5 differs from ATTRS_f5 only in its first entry. Their last two entries, and so
     * indexes 1 and 2, match.
     */
    public static final int[] ATTRS_j5 = new int[]{16842804, 16844159, 2130969392};
    public static final int[] ATTRS_n5 = new int[]{2130968664, 2130968817, 2130969295};
    public static final int[] ATTRS_o5 = new int[]{2130969414, 2130969416, 2130969603, 2130969836, 2130969980};
    /**
     * ATTRS_u5 shares its first five entries with ATTRS_v5 but not in matching positions, because
     * ATTRS_v5 has 16842754 before them. Its last entry, 16843232, does not appear in ATTRS_v5.
     */
    public static final int[] ATTRS_u5 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] ATTRS_v5 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968629, 2130968910, 2130969231, 2130969232, 2130969649, 2130969766, 2130970003};
    public static final int[] ATTRS_w5 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969701, 2130969829};
    /**
     * ATTRS_x5 is six consecutive values, so each entry equals the first entry plus its index.
     */
    public static final int[] ATTRS_x5 = new int[]{2130969507, 2130969508, 2130969509, 2130969510, 2130969511, 2130969512};
    public static final int[] ATTRS_y5 = new int[]{2130968631, 2130968634, 2130969033, 2130969566, 2130969568, 2130969677, 2130969707, 2130969708, 2130969709, 2130970024};
    public static final int[] ATTRS_z5 = new int[]{2130969652, 2130969655};
    public static final int[] ATTRS_A5 = new int[]{2130968637, 2130968976, 2130969306, 2130969527, 2130969567, 2130969774};
    public static final int[] ATTRS_B5 = new int[]{2130968997, 2130969307};
    public static final int[] ATTRS_C5 = new int[]{2130969879, 2130969880, 2130969881};
    public static final int[] ATTRS_D5 = new int[]{16843093, 16843097, 16843173, 2130969434, 2130969751};
    public static final int[] ATTRS_J5 = new int[]{2130968615, 2130968664, 2130969054, 2130969263, 2130969264, 2130969269, 2130969270, 2130969274, 2130969275, 2130969276, 2130969288, 2130969289, 2130969290, 2130969291, 2130969300, 2130969498};
    public static final int[] ATTRS_a6 = new int[]{2130969205, 2130969272, 2130969500, 2130969661, 2130969666, 2130969668, 2130969751, 2130969759};
    public static final int[] ATTRS_b6 = new int[]{16842931, 16842964, 16842973, 16843039, 2130968707, 2130969018, 2130969019, 2130969044, 2130969054, 2130969205, 2130969264, 2130969266, 2130969268, 2130969269, 2130969270, 2130969271, 2130969276, 2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969287, 2130969289, 2130969291, 2130969292, 2130969498, 2130969751, 2130969759, 2130969830, 2130969831, 2130969832, 2130969833, 2130970004};
    public static final int[] ATTRS_c6 = new int[]{2130968814, 2130969877};
    public static final int[] ATTRS_d6 = new int[]{2130968644, 2130969030, 2130969031, 2130969032, 2130969391, 2130969485, 2130969495, 2130969572, 2130969607, 2130969657, 2130969730, 2130969798, 2130969799, 2130969800, 2130969801, 2130969802, 2130970005, 2130970006, 2130970007};
    public static final int[] ATTRS_e6 = new int[]{16843126, 16843465, 2130969658};
    public static final int[] ATTRS_f6 = new int[]{2130969814};
    public static final int[] ATTRS_g6 = new int[]{16842972, 16843551, 2130969349, 2130969567, 2130970045};
    public static final int[] ATTRS_h6 = new int[]{2130969466};
    public static final int[] ATTRS_j6 = new int[]{2130969504, 2130970037};
    public static final int[] ATTRS_k6 = new int[]{2130969660, 2130969667};
    public static final int[] ATTRS_l6 = new int[]{16842948, 16842987, 16842993, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969308, 2130969728, 2130969793, 2130969804};
    public static final int[] ATTRS_n6 = new int[]{2130969258};
    public static final int[] ATTRS_o6 = new int[]{2130968694};
    public static final int[] ATTRS_q6 = new int[]{16842804, 16843087, 16843088, 2130968664, 2130968998, 2130969001, 2130969054, 2130969195, 2130969213, 2130969603, 2130969827, 2130969828, 2130969978};
    public static final int[] ATTRS_r6 = new int[]{16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968632, 2130968633, 2130968647, 2130968654, 2130968664, 2130968819, 2130968900, 2130969000, 2130969200, 2130969205, 2130969213, 2130969233, 2130969305, 2130969710, 2130969711, 2130969740, 2130969741, 2130969742, 2130969834, 2130969843, 2130970035, 2130970046};
    /**
     * ATTRS_s6 covers 2130968929 to 2130968939 but skips 2130968934, a value that ATTRS_G3 holds.
     * Entries after the gap sit one index lower than the values counted from the start would
     * suggest.
     */
    public static final int[] ATTRS_s6 = new int[]{2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939};
    public static final int[] ATTRS_D6 = new int[]{2130968917, 2130968918, 2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130969751, 2130969759, 2130969827, 2130969828};
    public static final int[] ATTRS_E6 = new int[]{16843039, 16843040, 16843840, 2130968664, 2130968689, 2130968928, 2130969751, 2130969759};
    public static final int[] ATTRS_K6 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130969203, 2130969204, 2130969298, 2130969299, 2130969505, 2130969952, 2130969953, 2130969954, 2130969959, 2130969960, 2130969961, 2130969965, 2130969966, 2130969967, 2130969968, 2130969969, 2130969973, 2130969974, 2130969975, 2130970009, 2130970010, 2130970011, 2130970016, 2130970017, 2130970018};
    public static final int[] ATTRS_L6 = new int[]{2130969789, 2130969790, 2130969791};
    public static final int[] ATTRS_M6 = new int[]{16843039, 2130968613, 2130968635, 2130968661, 2130968664, 2130968665, 2130969054, 2130969486, 2130969751, 2130969759};
    public static final int[] ATTRS_X6 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969696};
    public static final int[] ATTRS_Y6 = new int[]{16842960, 2130968908};
    /**
     * ATTRS_Z6 matches ATTRS_h entry for entry, but it is its own array object, so the two are
     * equal by Arrays.equals and not by ==.
     */
    public static final int[] ATTRS_Z6 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_a7 = new int[]{16843161};
    public static final int[] ATTRS_b7 = new int[]{2130969002};
    public static final int[] ATTRS_c7 = new int[]{16843044, 16843045, 16843074, 2130969775, 2130969797, 2130969844, 2130969845, 2130969847, 2130969962, 2130969963, 2130969964, 2130970008, 2130970020, 2130970021};
    /**
     * ATTRS_d7's single entry is also the last entry of both ATTRS_Y4 and ATTRS_L4.
     */
    public static final int[] ATTRS_d7 = new int[]{2130970036};
    public static final int[] ATTRS_e7 = new int[]{16842754, 16842994, 16843087};
    public static final int[] ATTRS_i7 = new int[]{2130969848, 2130969849, 2130969850, 2130969851, 2130969852, 2130969853, 2130969854, 2130969855, 2130969856, 2130969857, 2130969858, 2130969859, 2130969860, 2130969861, 2130969862, 2130969863, 2130969864, 2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969871, 2130969872, 2130969874, 2130969875, 2130969876};
    /**
     * ATTRS_K7 opens with a run of small-band values and ends with four large-band values that
     * ATTRS_D also contains.
     */
    public static final int[] ATTRS_K7 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969183, 2130969192, 2130969883, 2130969939};
    public static final int[] ATTRS_Y7 = new int[]{2130969934};
    public static final int[] ATTRS_a8 = new int[]{16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968940, 2130968941, 2130968942, 2130968943, 2130968944, 2130968945, 2130968977, 2130968978, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969081, 2130969082, 2130969086, 2130969207, 2130969208, 2130969209, 2130969210, 2130969216, 2130969217, 2130969218, 2130969219, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969685, 2130969686, 2130969687, 2130969698, 2130969699, 2130969700, 2130969751, 2130969759, 2130969807, 2130969808, 2130969809, 2130969810, 2130969811, 2130969812, 2130969813, 2130969840, 2130969841, 2130969842};
    public static final int[] ATTRS_v9 = new int[]{16842804, 2130969069, 2130969070};
    /**
     * ATTRS_z9 shares the six consecutive values 2130968911 to 2130968916 with ATTRS_a, but at
     * later indexes, because three other entries come before them here.
     */
    public static final int[] ATTRS_z9 = new int[]{16842927, 16843072, 2130968730, 2130968827, 2130968828, 2130968911, 2130968912, 2130968913, 2130968914, 2130968915, 2130968916, 2130969413, 2130969415, 2130969487, 2130969498, 2130969601, 2130969602, 2130969696, 2130969835, 2130969837, 2130969838, 2130969979, 2130969983, 2130969984, 2130969985, 2130969986, 2130969987, 2130969988, 2130969990, 2130969991};
    public static final int[] ATTRS_A9 = new int[]{16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968664, 2130969772};
    /**
     * ATTRS_B9 is ATTRS_m3 with seven entries removed. The same value sits at least one index
     * earlier here than in ATTRS_m3.
     */
    public static final int[] ATTRS_B9 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130970022};
    public static final int[] ATTRS_C9 = new int[]{16842960, 2130968653, 2130968904, 2130968905, 2130969049, 2130969307, 2130969564, 2130969677, 2130969805, 2130970023, 2130970025};
    public static final int[] ATTRS_D9 = new int[]{2130968908, 2130969723, 2130969724, 2130969725, 2130969726};
    public static final int[] ATTRS_E9 = new int[]{16842752, 16842970, 2130969662, 2130969665, 2130969950};
    public static final int[] ATTRS_F9 = new int[]{16842964, 2130968664, 2130968665};
    public static final int[] ATTRS_G9 = new int[]{16842948};
    /**
     * ATTRS_H9 holds three small-band values. 16842960 also appears in ATTRS_i, ATTRS_g3,
     * ATTRS_u5, ATTRS_v5, ATTRS_Y6 and ATTRS_C9, among others. 16842994 also opens ATTRS_g and
     * sits in ATTRS_e7.
     */
    public static final int[] ATTRS_H9 = new int[]{16842960, 16842994, 16842995};
}
