/*
 * Maps a level number to a fixed total through a chain of equality checks, with no arithmetic and
 * no stored table. Within each band of levels the result rises by a constant step, and the step
 * grows from band to band; level 12, for example, returns 100, which is 64 at level 9 plus three
 * steps of 12. Any level outside 2 to 95, including 1, zero and negatives, falls through to 0.
 */
package com.galdaren.arkguidecraft.helper;

public class LevelPoints{

    public LevelPoints() {
    }

    /**
     * Callers get 0 for any unlisted level, so the return value alone cannot tell level 1 apart
     * from an out-of-range input.
     */
    public int getTotalExp(int index_level){
        if(index_level == 2){
            // Levels 2 to 9 step by 8, so level n returns 8*(n-1); level 5 gives 8*4 = 32.
            return 8;
        }
        else if(index_level == 3){
            return 16;
        }
        else if(index_level == 4){
            return 24;
        }
        else if(index_level == 5){
            return 32;
        }
        else if(index_level == 6){
            return 40;
        }
        else if(index_level == 7){
            return 48;
        }
        else if(index_level == 8){
            return 56;
        }
        else if(index_level == 9){
            return 64;
        }
        else if(index_level == 10){
            // From level 10 the step becomes 12: 64 at level 9 plus 12 gives 76, and the band
            // climbs to 184 at level 19.
            return 76;
        }
        else if(index_level == 11){
            return 88;
        }
        else if(index_level == 12){
            return 100;
        }
        else if(index_level == 13){
            return 112;
        }
        else if(index_level == 14){
            return 124;
        }
        else if(index_level == 15){
            return 136;
        }
        else if(index_level == 16){
            return 148;
        }
        else if(index_level == 17){
            return 160;
        }
        else if(index_level == 18){
            return 172;
        }
        else if(index_level == 19){
            return 184;
        }
        else if(index_level == 20){
            // Levels 20 to 29 step by 16, from 184+16 = 200 up to 344.
            return 200;
        }
        else if(index_level == 21){
            return 216;
        }
        else if(index_level == 22){
            return 232;
        }
        else if(index_level == 23){
            return 248;
        }
        else if(index_level == 24){
            return 264;
        }
        else if(index_level == 25){
            return 280;
        }
        else if(index_level == 26){
            return 296;
        }
        else if(index_level == 27){
            return 312;
        }
        else if(index_level == 28){
            return 328;
        }
        else if(index_level == 29){
            return 344;
        }
        else if(index_level == 30){
            // Levels 30 to 39 step by 20, from 344+20 = 364 up to 544.
            return 364;
        }
        else if(index_level == 31){
            return 384;
        }
        else if(index_level == 32){
            return 404;
        }
        else if(index_level == 33){
            return 424;
        }
        else if(index_level == 34){
            return 444;
        }
        else if(index_level == 35){
            return 464;
        }
        else if(index_level == 36){
            return 484;
        }
        else if(index_level == 37){
            return 504;
        }
        else if(index_level == 38){
            return 524;
        }
        else if(index_level == 39){
            return 544;
        }
        else if(index_level == 40){
            // Levels 40 to 49 step by 24, from 544+24 = 568 up to 784.
            return 568;
        }
        else if(index_level == 41){
            return 592;
        }
        else if(index_level == 42){
            return 616;
        }
        else if(index_level == 43){
            return 640;
        }
        else if(index_level == 44){
            return 664;
        }
        else if(index_level == 45){
            return 688;
        }
        else if(index_level == 46){
            return 712;
        }
        else if(index_level == 47){
            return 736;
        }
        else if(index_level == 48){
            return 760;
        }
        else if(index_level == 49){
            return 784;
        }
        else if(index_level == 50){
            // Levels 50 to 59 step by 28, from 784+28 = 812 up to 1064.
            return 812;
        }
        else if(index_level == 51){
            return 840;
        }
        else if(index_level == 52){
            return 868;
        }
        else if(index_level == 53){
            return 896;
        }
        else if(index_level == 54){
            return 924;
        }
        else if(index_level == 55){
            return 952;
        }
        else if(index_level == 56){
            return 980;
        }
        else if(index_level == 57){
            return 1008;
        }
        else if(index_level == 58){
            return 1036;
        }
        else if(index_level == 59){
            return 1064;
        }
        else if(index_level == 60){
            // Levels 60 to 72 form a thirteen-level band stepping by 40, from 1064+40 = 1104 up to
            // 1584.
            return 1104;
        }
        else if(index_level == 61){
            return 1144;
        }
        else if(index_level == 62){
            return 1184;
        }
        else if(index_level == 63){
            return 1224;
        }
        else if(index_level == 64){
            return 1264;
        }
        else if(index_level == 65){
            return 1304;
        }
        else if(index_level == 66){
            return 1344;
        }
        else if(index_level == 67){
            return 1384;
        }
        else if(index_level == 68){
            return 1424;
        }
        else if(index_level == 69){
            return 1464;
        }
        else if(index_level == 70){
            return 1504;
        }
        else if(index_level == 71){
            return 1544;
        }
        else if(index_level == 72){
            return 1584;
        }
        else if(index_level == 73){
            // Levels 73 to 86 step by 50, from 1584+50 = 1634 up to 2284.
            return 1634;
        }
        else if(index_level == 74){
            return 1684;
        }
        else if(index_level == 75){
            return 1734;
        }
        else if(index_level == 76){
            return 1784;
        }
        else if(index_level == 77){
            return 1834;
        }
        else if(index_level == 78){
            return 1884;
        }
        else if(index_level == 79){
            return 1934;
        }
        else if(index_level == 80){
            return 1984;
        }
        else if(index_level == 81){
            return 2034;
        }
        else if(index_level == 82){
            return 2084;
        }
        else if(index_level == 83){
            return 2134;
        }
        else if(index_level == 84){
            return 2184;
        }
        else if(index_level == 85){
            return 2234;
        }
        else if(index_level == 86){
            return 2284;
        }
        else if(index_level == 87){
            // Levels 87 to 94 step by 60, from 2284+60 = 2344 up to 2764.
            return 2344;
        }
        else if(index_level == 88){
            return 2404;
        }
        else if(index_level == 89){
            return 2464;
        }
        else if(index_level == 90){
            return 2524;
        }
        else if(index_level == 91){
            return 2584;
        }
        else if(index_level == 92){
            return 2644;
        }
        else if(index_level == 93){
            return 2704;
        }
        else if(index_level == 94){
            return 2764;
        }
        else if(index_level == 95){
            // Level 95 returns the same 2764 as level 94, a step of 0.
            return 2764;
        }

        // Reached for every level not matched above, including 1 and anything above 95.
        return 0;
    }
}
