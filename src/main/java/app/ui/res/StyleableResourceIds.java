/*
 * Declares thirteen int arrays, styleable1 to styleable13, plus one index constant for every
 * position of every array, each constant equal to the position in its name, so styleable7Index3 is
 * 3 and selects the fourth entry of styleable7. There are no methods and every member is static.
 * Declarations interleave arrays, so a blank-line block mixes indices of unrelated arrays; look a
 * constant up by its name rather than by its neighbours.
 */
package app.ui.res;

// Each styleableNIndexM is the position of an attribute inside the array styleableN.
public final class StyleableResourceIds {

    /**
     * Start of styleable1 indices 25 to 37; with 0 to 24 further down they cover all 38 entries,
     * so 37 is the highest valid styleable1 index.
     */
    public static final int styleable1Index25 = 25; // 0x19
    /**
     * styleable7Index4 and styleable7Index5 finish the run whose indices 0 to 3 appear near the
     * end of the constants, covering the six entries of styleable7.
     */
    public static final int styleable7Index4 = 4; // 0x4
    /**
     * styleable12 indices 5 to 24 run through these blocks; 0 to 4 come last among the constants,
     * matching the 25 entries of styleable12.
     */
    public static final int styleable12Index5 = 5; // 0x5

    public static final int styleable1Index26 = 26; // 0x1a
    public static final int styleable7Index5 = 5; // 0x5
    public static final int styleable12Index6 = 6; // 0x6

    public static final int styleable1Index27 = 27; // 0x1b
    public static final int styleable12Index7 = 7; // 0x7

    public static final int styleable1Index28 = 28; // 0x1c
    /**
     * styleable8 indices 0 to 5 appear in this and the next five blocks, one per entry of its
     * six-entry array.
     */
    public static final int styleable8Index0 = 0; // 0x0
    public static final int styleable12Index8 = 8; // 0x8

    public static final int styleable1Index29 = 29; // 0x1d
    public static final int styleable8Index1 = 1; // 0x1
    public static final int styleable12Index9 = 9; // 0x9

    public static final int styleable1Index30 = 30; // 0x1e
    public static final int styleable8Index2 = 2; // 0x2
    public static final int styleable12Index10 = 10; // 0xa

    public static final int styleable1Index31 = 31; // 0x1f
    public static final int styleable8Index3 = 3; // 0x3
    public static final int styleable12Index11 = 11; // 0xb

    public static final int styleable1Index32 = 32; // 0x20
    public static final int styleable8Index4 = 4; // 0x4
    public static final int styleable12Index12 = 12; // 0xc

    public static final int styleable1Index33 = 33; // 0x21
    public static final int styleable8Index5 = 5; // 0x5
    public static final int styleable12Index13 = 13; // 0xd

    public static final int styleable1Index34 = 34; // 0x22
    public static final int styleable12Index14 = 14; // 0xe

    public static final int styleable1Index35 = 35; // 0x23
    /**
     * styleable9 indices 0 to 8 cover its nine entries; there is no styleable9Index9 because
     * position 9 would be past the end.
     */
    public static final int styleable9Index0 = 0; // 0x0
    public static final int styleable12Index15 = 15; // 0xf

    public static final int styleable1Index36 = 36; // 0x24
    public static final int styleable9Index1 = 1; // 0x1
    public static final int styleable12Index16 = 16; // 0x10

    public static final int styleable1Index37 = 37; // 0x25
    public static final int styleable9Index2 = 2; // 0x2
    public static final int styleable12Index17 = 17; // 0x11

    public static final int styleable9Index3 = 3; // 0x3
    public static final int styleable12Index18 = 18; // 0x12

    /**
     * styleable2 indices 0 to 19 start here and match its 20 entries.
     */
    public static final int styleable2Index0 = 0; // 0x0
    public static final int styleable9Index4 = 4; // 0x4
    public static final int styleable12Index19 = 19; // 0x13

    public static final int styleable2Index1 = 1; // 0x1
    public static final int styleable9Index5 = 5; // 0x5
    public static final int styleable12Index20 = 20; // 0x14

    public static final int styleable2Index2 = 2; // 0x2
    public static final int styleable9Index6 = 6; // 0x6
    public static final int styleable12Index21 = 21; // 0x15

    public static final int styleable2Index3 = 3; // 0x3
    public static final int styleable9Index7 = 7; // 0x7
    public static final int styleable12Index22 = 22; // 0x16

    public static final int styleable2Index4 = 4; // 0x4
    public static final int styleable9Index8 = 8; // 0x8
    public static final int styleable12Index23 = 23; // 0x17

    public static final int styleable2Index5 = 5; // 0x5
    /**
     * styleable12Index24 names the last of its 25 entries.
     */
    public static final int styleable12Index24 = 24; // 0x18

    public static final int styleable2Index6 = 6; // 0x6
    /**
     * styleable10 indices 0 to 9 start here, one for each of its ten entries.
     */
    public static final int styleable10Index0 = 0; // 0x0

    public static final int styleable2Index7 = 7; // 0x7
    public static final int styleable10Index1 = 1; // 0x1
    /**
     * styleable13 indices 0 to 5 cover its six entries.
     */
    public static final int styleable13Index0 = 0; // 0x0

    public static final int styleable2Index8 = 8; // 0x8
    public static final int styleable10Index2 = 2; // 0x2
    public static final int styleable13Index1 = 1; // 0x1

    public static final int styleable2Index9 = 9; // 0x9
    public static final int styleable10Index3 = 3; // 0x3
    public static final int styleable13Index2 = 2; // 0x2

    public static final int styleable2Index10 = 10; // 0xa
    public static final int styleable10Index4 = 4; // 0x4
    public static final int styleable13Index3 = 3; // 0x3

    public static final int styleable2Index11 = 11; // 0xb
    public static final int styleable10Index5 = 5; // 0x5
    public static final int styleable13Index4 = 4; // 0x4

    public static final int styleable2Index12 = 12; // 0xc
    public static final int styleable10Index6 = 6; // 0x6
    public static final int styleable13Index5 = 5; // 0x5

    /**
     * styleable1 indices 0 to 24 begin here and continue, one per block, up to styleable1Index24.
     */
    public static final int styleable1Index0 = 0; // 0x0
    public static final int styleable2Index13 = 13; // 0xd
    public static final int styleable10Index7 = 7; // 0x7

    public static final int styleable1Index1 = 1; // 0x1
    public static final int styleable2Index14 = 14; // 0xe
    public static final int styleable10Index8 = 8; // 0x8

    public static final int styleable1Index2 = 2; // 0x2
    public static final int styleable2Index15 = 15; // 0xf
    public static final int styleable10Index9 = 9; // 0x9

    public static final int styleable1Index3 = 3; // 0x3
    public static final int styleable2Index16 = 16; // 0x10

    public static final int styleable1Index4 = 4; // 0x4
    public static final int styleable2Index17 = 17; // 0x11
    /**
     * styleable11 indices 0 to 14 start here for its 15 entries.
     */
    public static final int styleable11Index0 = 0; // 0x0

    public static final int styleable1Index5 = 5; // 0x5
    public static final int styleable2Index18 = 18; // 0x12
    public static final int styleable11Index1 = 1; // 0x1

    public static final int styleable1Index6 = 6; // 0x6
    public static final int styleable2Index19 = 19; // 0x13
    public static final int styleable11Index2 = 2; // 0x2

    public static final int styleable1Index7 = 7; // 0x7
    public static final int styleable11Index3 = 3; // 0x3

    public static final int styleable1Index8 = 8; // 0x8
    /**
     * styleable3 holds a single entry, so 0 is its only valid index; styleable5, declared a few
     * blocks below, is the same.
     */
    public static final int styleable3Index0 = 0; // 0x0
    public static final int styleable11Index4 = 4; // 0x4

    public static final int styleable1Index9 = 9; // 0x9
    public static final int styleable11Index5 = 5; // 0x5

    public static final int styleable1Index10 = 10; // 0xa
    /**
     * styleable4 has three entries, indices 0 to 2.
     */
    public static final int styleable4Index0 = 0; // 0x0
    public static final int styleable11Index6 = 6; // 0x6

    public static final int styleable1Index11 = 11; // 0xb
    public static final int styleable4Index1 = 1; // 0x1
    public static final int styleable11Index7 = 7; // 0x7

    public static final int styleable1Index12 = 12; // 0xc
    public static final int styleable4Index2 = 2; // 0x2
    public static final int styleable11Index8 = 8; // 0x8

    public static final int styleable1Index13 = 13; // 0xd
    public static final int styleable11Index9 = 9; // 0x9

    public static final int styleable1Index14 = 14; // 0xe
    public static final int styleable5Index0 = 0; // 0x0
    public static final int styleable11Index10 = 10; // 0xa

    public static final int styleable1Index15 = 15; // 0xf
    public static final int styleable11Index11 = 11; // 0xb

    public static final int styleable1Index16 = 16; // 0x10
    /**
     * styleable6 indices 0 to 3 cover its four entries.
     */
    public static final int styleable6Index0 = 0; // 0x0
    public static final int styleable11Index12 = 12; // 0xc

    public static final int styleable1Index17 = 17; // 0x11
    public static final int styleable6Index1 = 1; // 0x1
    public static final int styleable11Index13 = 13; // 0xd

    public static final int styleable1Index18 = 18; // 0x12
    public static final int styleable6Index2 = 2; // 0x2
    public static final int styleable11Index14 = 14; // 0xe

    public static final int styleable1Index19 = 19; // 0x13
    public static final int styleable6Index3 = 3; // 0x3

    public static final int styleable1Index20 = 20; // 0x14
    /**
     * styleable12Index0 to styleable12Index4 complete styleable12, whose higher indices were
     * declared near the top.
     */
    public static final int styleable12Index0 = 0; // 0x0

    public static final int styleable1Index21 = 21; // 0x15
    public static final int styleable7Index0 = 0; // 0x0
    public static final int styleable12Index1 = 1; // 0x1

    public static final int styleable1Index22 = 22; // 0x16
    public static final int styleable7Index1 = 1; // 0x1
    public static final int styleable12Index2 = 2; // 0x2

    public static final int styleable1Index23 = 23; // 0x17
    public static final int styleable7Index2 = 2; // 0x2
    public static final int styleable12Index3 = 3; // 0x3

    /**
     * styleable1Index24 meets styleable1Index25 at the top of the class, closing the 0 to 37
     * sequence without gaps.
     */
    public static final int styleable1Index24 = 24; // 0x18
    public static final int styleable7Index3 = 3; // 0x3
    public static final int styleable12Index4 = 4; // 0x4

    /**
     * 38 entries in ascending order: one leading value followed by 37 consecutive ones. The index
     * constants are hard-coded positions, so inserting, removing or reordering an entry here
     * shifts every later position, and the matching styleable1IndexN constants must be renumbered.
     */
    public static final int[] styleable1 = new int[]{
            16842766, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747};
    /**
     * 20 ascending entries addressed by styleable2Index0 to styleable2Index19.
     */
    public static final int[] styleable2 = new int[]{
            2130968652, 2130968653, 2130968654, 2130968655, 2130968781, 2130969319, 2130969330, 2130969443, 2130969446, 2130969447, 2130969448, 2130969681, 2130969682, 2130969688, 2130969702, 2130969711, 2130969712, 2130969714, 2130969715, 2130969822};

    /**
     * styleable3 to styleable6 are small arrays of one, three, one and four entries, each read
     * through its IndexN constants starting at 0.
     */
    public static final int[] styleable3 = new int[]{2130968693};
    public static final int[] styleable4 = new int[]{2130969105, 2130969108, 2130969397};
    public static final int[] styleable5 = new int[]{2130969066};
    public static final int[] styleable6 = new int[]{2130968576, 2130968577, 2130968578, 2130968579};
    /**
     * styleable7 and styleable8 each hold six entries, indices 0 to 5.
     */
    public static final int[] styleable7 = new int[]{2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376};
    public static final int[] styleable8 = new int[]{2130969480, 2130969481, 2130969482, 2130969483, 2130969484, 2130969485};
    /**
     * Nine entries for styleable9, ten for styleable10 and fifteen for styleable11; like every
     * array here they are sorted ascending, and the index constants depend on that exact order.
     */
    public static final int[] styleable9 = new int[]{2130968831, 2130969479, 2130969486, 2130969487, 2130969488, 2130969489, 2130969490, 2130969608, 2130969609};
    public static final int[] styleable10 = new int[]{2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497, 2130969498, 2130969499, 2130969610};
    public static final int[] styleable11 = new int[]{2130968630, 2130969239, 2130969241, 2130969242, 2130969243, 2130969244, 2130969246, 2130969320, 2130969333, 2130969418, 2130969500, 2130969501, 2130969547, 2130969691, 2130969697};

    /**
     * 25 consecutive ascending values, indexed by styleable12Index0 to styleable12Index24.
     */
    public static final int[] styleable12 = new int[]{
            2130969749, 2130969750, 2130969751, 2130969752, 2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969758, 2130969759, 2130969760, 2130969761, 2130969762, 2130969763, 2130969764, 2130969765, 2130969766, 2130969767, 2130969768, 2130969769, 2130969770, 2130969771, 2130969772, 2130969773};

    /**
     * Six ascending entries, indexed by styleable13Index0 to styleable13Index5.
     */
    public static final int[] styleable13 = new int[]{2130968784, 2130968794, 2130968795, 2130969386, 2130969387, 2130969567};
}
