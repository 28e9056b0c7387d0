/*
 * Generates arithmetic practice items, each a Json with a "sub" question string ending in "=" and
 * an "ans" answer string. getSubjects repeats outSubject, which maps a type number to one
 * generator; any number outside 0 to 8 goes to takeShenSumSubject, which picks among the nine
 * kinds. Each generator draws its operator and operands through FsGet.getRoundInt, builds the
 * question text and computes the answer; decimal and percent kinds do their arithmetic in
 * BigDecimal built from strings. The helpers takeZhenSu, takeChuSu, takeSmallSum and
 * takeSmallSumOfDill supply powers of ten, exact divisors or matching fractional digits. The class
 * holds no fields, so calls need no particular order.
 */
package com.velroren.pyb.tools;

import com.zensavan.fsk.met.FsGet;
import com.zensavan.fsk.met.Json;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaoHelper;
import unnamed.LayFactory;

public class PybSumHelper {


    /**
     * Calls outSubject(i) n times; n of 0 or less returns an empty list. Each item is drawn
     * afresh, so the same question can appear more than once.
     */
    public static List<Json> getSubjects(int i, int n){
        ArrayList<Json> arrayList = new ArrayList<>();
        for(int j=0; j<n; j++){
            arrayList.add(outSubject(i));
        }
        return arrayList;
    }

    /**
     * Maps type numbers 0 to 8 to one generator each; any other value, negative ones included,
     * falls to the default and yields a mixed item.
     */
    public static Json outSubject(int i){
        switch (i){
            case 0:
                return takeWithinFiveSubject();
            case 1:
                return takeWithinTenSubject();
            case 2:
                return takeWithinTwentySubject();
            case 3:
                return takeWithinHundredSubject();
            case 4:
                return takeWithinHundredCqSubject();
            case 5:
                return takeWithinHundredCqNegativeSubject();
            case 6:
                return takeWithinSmallNumberSubject();
            case 7:
                return takeBFSNumberHhSubject();
            case 8:
                return takeKuoHaoSubject();
            default:
                return takeShenSumSubject();
        }
    }

    /**五以内加减法*/
    public static Json takeWithinFiveSubject(){
        // fhIndex is drawn below 2; it picks the operator and also decides which rule the second
        // operand follows.
        String[] fh = {"+", "-"};
        int fhIndex = FsGet.getRoundInt(2);
        String takeFh = fh[fhIndex];
        int num1 = FsGet.getRoundInt(6);
        int num2 = 0;
        int ans = 0;
        if(fhIndex==0){
            // For addition num2 is drawn below 5-num1, so the sum never passes 5; when num1 is
            // already 5 the draw would have bound 0, so it is skipped and num2 stays 0. Example:
            // num1 3 gives num2 0 or 1, sum 3 or 4.
            if(num1!=5){
                num2 = FsGet.getRoundInt(5-num1);
            }
            ans = num1 + num2;
        }else{
            // For subtraction num2 is drawn below num1+1, so it lies in 0..num1 and the result is
            // never negative; e.g. num1 4 allows 4-0 up to 4-4.
            if(num1!=0){
                num2 = FsGet.getRoundInt(num1 + 1);
            }
            ans = num1 - num2;
        }
        // The question text carries no answer; the answer goes into its own string field so every
        // generator returns the same two keys.
        return new Json()
                .addStr("sub", num1+fh[fhIndex]+num2+"=")
                .addStr("ans", String.valueOf(ans));
    }


    /**十以内加减法*/
    public static Json takeWithinTenSubject(){
        // Same scheme as the five-limit version with limit 10: num1 is 0..10, sums stay at most 10
        // and differences at least 0; e.g. num1 7 with + gives num2 0..2.
        String[] fh = {"+", "-"};
        int fhIndex = FsGet.getRoundInt(2);
        String takeFh = fh[fhIndex];
        int num1 = FsGet.getRoundInt(11);
        int num2 = 0;
        int ans = 0;
        if(fhIndex==0){
            if(num1!=10){
                num2 = FsGet.getRoundInt(10-num1);
            }
            ans = num1 + num2;
        }else{
            if(num1!=0){
                num2 = FsGet.getRoundInt(num1 + 1);
            }
            ans = num1 - num2;
        }
        return new Json()
                .addStr("sub", num1+fh[fhIndex]+num2+"=")
                .addStr("ans", String.valueOf(ans));
    }





    /**二十以内加减法*/
    public static Json takeWithinTwentySubject(){
        // Same scheme with limit 20; num1 20 with + always reads 20+0=.
        String[] fh = {"+", "-"};
        int fhIndex = FsGet.getRoundInt(2);
        String takeFh = fh[fhIndex];
        int num1 = FsGet.getRoundInt(21);
        int num2 = 0;
        int ans = 0;
        if(fhIndex==0){
            if(num1!=20){
                num2 = FsGet.getRoundInt(20-num1);
            }
            ans = num1 + num2;
        }else{
            if(num1!=0){
                num2 = FsGet.getRoundInt(num1 + 1);
            }
            ans = num1 - num2;
        }
        return new Json()
                .addStr("sub", num1+fh[fhIndex]+num2+"=")
                .addStr("ans", String.valueOf(ans));
    }



    /**百以内加减法*/
    public static Json takeWithinHundredSubject(){
        // Same scheme with limit 100.
        String[] fh = {"+", "-"};
        int fhIndex = FsGet.getRoundInt(2);
        String takeFh = fh[fhIndex];
        int num1 = FsGet.getRoundInt(101);
        int num2 = 0;
        int ans = 0;
        if(fhIndex==0){
            if(num1!=100){
                num2 = FsGet.getRoundInt(100-num1);
            }
            ans = num1 + num2;
        }else{
            if(num1!=0){
                num2 = FsGet.getRoundInt(num1 + 1);
            }
            ans = num1 - num2;
        }
        return new Json()
                .addStr("sub", num1+fh[fhIndex]+num2+"=")
                .addStr("ans", String.valueOf(ans));
    }






    /**百以内1位数的加减乘除*/
    public static Json takeWithinHundredCqSubject(){
        // Each operator branch draws its own operands, so the operand ranges depend on the
        // operator.
        String[] fh = {"+", "-", "×", "÷"};
        int fhIndex = FsGet.getRoundInt(4);
        String takeFh = fh[fhIndex];
        int num1 = 0;
        int num2 = 0;
        int ans = 0;

        if(fhIndex==0){
            num1 = FsGet.getRoundInt(101);
            if(num1!=100){
                num2 = FsGet.getRoundInt(100-num1);
            }
            ans = num1+num2;
        }else if(fhIndex==1){
            num1 = FsGet.getRoundInt(101);
            if(num1!=0){
                num2 = FsGet.getRoundInt(num1+1);
            }
            ans = num1-num2;
        }else if(fhIndex==2){
            // × uses two factors 0..10, so products go up to 100.
            num1 = FsGet.getRoundInt(11);
            num2 = FsGet.getRoundInt(11);
            ans = num1*num2;
        }else{
            // ÷ takes num2 from takeChuSu, which for a nonzero num1 returns an exact divisor, so
            // num1/num2 has no remainder; e.g. num1 12 can give 12÷4=3.
            num1 = FsGet.getRoundInt(101);
            num2 = takeChuSu(num1);
            // takeChuSu(0) can return 0, so a zero divisor becomes 1 and the item reads 0÷1=0.
            if(num2==0){
                num2 = 1;
            }
            ans = num1/num2;
        }

        String sub = num1+fh[fhIndex]+num2+"=";
        return new Json()
                .addStr("sub", sub)
                .addStr("ans", String.valueOf(ans));
    }




    /**百以内1位数加减乘除 含负数*/
    public static Json takeWithinHundredCqNegativeSubject(){
        // Signed variant: operands come from 0..100, each gets its own sign draw, and the question
        // text is tidied at the end.
        int num1 = 0;
        int num2 = 0;
        int fhIndex = 0;
        int keIndex = 0;
        int ans = 0;
        String fh[] = {"+", "-", "×", "÷"};
        fhIndex = FsGet.getRoundInt(4);
        String takeFh = fh[fhIndex];

        if(fhIndex==0){
            num1 = FsGet.getRoundInt(101);
            keIndex = FsGet.getRoundInt(2);
            num2 = FsGet.getRoundInt(101);
            // A sign draw of 0 negates a positive operand; zero is never negated, so "-0" cannot
            // appear.
            if(num1>0&&keIndex==0){
                num1 = -num1;
            }
            keIndex = FsGet.getRoundInt(2);
            if(num2>0&&keIndex==0){
                num2 = -num2;
            }
            ans = num1+num2;
        }else if(fhIndex==1){
            num1 = FsGet.getRoundInt(101);
            num2 = FsGet.getRoundInt(101);
            keIndex = FsGet.getRoundInt(2);
            // For − and × the second operand is negated on a draw of 1 rather than 0; the first
            // still uses 0.
            if(num1>0&&keIndex==0){
                num1 = -num1;
            }
            keIndex = FsGet.getRoundInt(2);
            if(num2>0&&keIndex==1){
                num2 = -num2;
            }
            ans = num1-num2;
        }else if(fhIndex==2){
            num1 = FsGet.getRoundInt(101);
            num2 = FsGet.getRoundInt(101);
            keIndex = FsGet.getRoundInt(2);
            if(num1>0&&keIndex==0){
                num1 = -num1;
            }
            keIndex = FsGet.getRoundInt(2);
            if(num2>0&&keIndex==1){
                num2 = -num2;
            }
            ans = num1*num2;
        }else{
            // ÷ draws the divisor first and makes num1 a multiple of it, so the quotient is exact;
            // e.g. num2 7 and multiplier 6 give 42÷7=6, and the later sign flips keep it exact.
            num2 = FsGet.getRoundInt(101);
            num1 = FsGet.getRoundInt(101)*num2;
            keIndex = FsGet.getRoundInt(2);
            if(num1>0&&keIndex==0){
                num1 = -num1;
            }
            keIndex = FsGet.getRoundInt(2);
            if(num2>0&&keIndex==0){
                num2 = -num2;
            }
            // num2 is 0 only when its draw was 0, which also makes num1 0; the increment turns it
            // into 1, so the item reads 0÷1=0.
            if(num2!=0){
                ans = num1/num2;
            }else{
                num2++;
                if(num2==0){
                    num2 = 1;
                }
                ans = num1/num2;
            }
        }

        String sub = "";
        // For × and ÷ a negative second operand is wrapped in parentheses, e.g. 6×(-3)=, since the
        // sign folding below only handles + and −.
        if(fhIndex==2||fhIndex==3){
            if(num2<0){
                sub = num1+fh[fhIndex]+"("+num2+")"+"=";
            }else{
                sub = num1+fh[fhIndex]+num2+"=";
            }
        }else{
            sub = num1+fh[fhIndex]+num2+"=";
        }

        // Folding keeps the text equal in value: "5+-3=" becomes "5-3=" and "5--3=" becomes
        // "5+3=", matching answers 2 and 8.
        sub = sub.replace("+-", "-");
        sub = sub.replace("--", "+");
        return new Json()
                .addStr("sub", sub)
                .addStr("ans", String.valueOf(ans));
    }






    /**小数加减乘除*/
    public static Json takeWithinSmallNumberSubject(){
        // Decimal variant: num1 gets 1 to 3 fractional digits and an integer part 0..100, and the
        // operator decides how num2 is formed.
        String fh[] = {"+", "-", "×", "÷"};
        int fhIndex = FsGet.getRoundInt(4);
        String takeFh = fh[fhIndex];

        float num1 = 0;
        float num2 = 0;
        int numLw = FsGet.getRoundInt(3)+1;
        int num4_0 = FsGet.getRoundInt(101);
        int[] numList = new int[numLw];
        for(int i=0; i<numLw; i++){
            numList[i] = FsGet.getRoundInt(10);
        }

        int keIndex = FsGet.getRoundInt(2);
        String number = "";
        for(int i=0; i<numLw; i++){
            number = BaoHelper.builder(number).append(String.valueOf(numList[i])).toString();
        }

        // num1 is parsed from the integer part, a point and the digit string; e.g. 37 and "05"
        // give 37.05, which is then negated on a draw of 0.
        num1 = Float.valueOf(num4_0+"."+number);

        if(FsGet.getRoundInt(2)==0){
            num1 = -num1;
        }

        // The BigDecimal is built from the float's printed form, so the arithmetic works on digits
        // such as 37.05 rather than the binary float value.
        BigDecimal num_o = new BigDecimal(String.valueOf(num1));
        float num_g = 0;

        if(fhIndex==0){
            // keIndex 0 gives a whole num2. Otherwise takeSmallSum picks fractional digits that
            // complement num1's, e.g. "05" gives ".95", so the two fractions add up to a whole
            // unit.
            if(keIndex==0){
                num2 = FsGet.getRoundInt(101);
            }else{
                String massage = takeSmallSum(number, 10, 100, 1000);
                num2 = Float.valueOf(FsGet.getRoundInt(101)+"."+massage);
            }
            BigDecimal num_g_new = new BigDecimal(String.valueOf(num2));
            num_g = num_o.add(num_g_new).floatValue();

        }else if(fhIndex==1){
            if(keIndex==0){
                num2 = FsGet.getRoundInt(101);
            }else{
                // takeSmallSumOfDill derives num2's fraction from num1's: two digits are copied,
                // so the fractions cancel (37.05−12.05), and one digit d becomes 0d (37.7−12.07).
                String str = takeSmallSumOfDill(number);
                num2 = Float.valueOf(FsGet.getRoundInt(101)+"."+str);
            }
            BigDecimal num_g_new = new BigDecimal(String.valueOf(num2));
            num_g = num_o.subtract(num_g_new).floatValue();

        }else if(fhIndex==2){
            // × uses a power of ten from 10 to 10000, so the product only shifts the decimal
            // point.
            num2 = takeZhenSu(10, 100, 1000, 10000);
            BigDecimal num_g_new = new BigDecimal(String.valueOf(num2));
            num_g = num_o.multiply(num_g_new).floatValue();

        }else{
            // ÷ uses a power of ten from 1 to 10000, so the quotient terminates; BigDecimal.divide
            // without a rounding mode throws on non-terminating results, and this choice avoids
            // that.
            num2 = takeZhenSu(1, 10, 100, 1000, 10000);
            BigDecimal num_g_new = new BigDecimal(String.valueOf(num2));
            num_g = num_o.divide(num_g_new).floatValue();
        }

        // num2 is a float, so whole values print with ".0", e.g. "37.05×100.0="; the replace trims
        // only a final ".0=", giving "37.05×100=".
        String sub = num1+takeFh+num2+"=";
        sub = sub.replace(".0=", "=");

        // The answer goes through the float's string and is printed without trailing zeros or
        // exponent, e.g. 3705.0 becomes "3705".
        return new Json()
                .addStr("sub", sub)
                .addStr("ans", new BigDecimal(String.valueOf(num_g)).stripTrailingZeros().toPlainString());
    }






    /**百分数混合运算*/
    public static Json takeBFSNumberHhSubject(){
        // runIndex chooses between integer percent items and rate items written with a bracket
        // such as (1+r%); fh2_Index is the outer operator in both forms.
        int runIndex = FsGet.getRoundInt(2);//运算规律
        String fh[] = {"+", "-", "×", "÷"};
        int fh2_Index = FsGet.getRoundInt(4);
        String sub = "";
        String ans = "";//响应结果
        //整数
        if(runIndex==0){
            // Both operands are multiples of 10 from 10 to 1000, and each has its own sign draw.
            int num1_1 = (FsGet.getRoundInt(100)+1) * 10;
            int num2_0 = (FsGet.getRoundInt(100)+1) * 10;
            if(FsGet.getRoundInt(2)==0){
                num1_1 = -num1_1;
            }
            int num2KeIndex = FsGet.getRoundInt(2);
            if(num2KeIndex==0){
                num2_0 = -num2_0;
            }
            int keIndex = FsGet.getRoundInt(2);
            // keIndex 0 puts the whole expression inside the percent, (a+b)% with answer
            // (a+b)/100; keIndex 1 applies % to b only, with answer a+b/100. Example: a 30, b -50,
            // keIndex 0 gives "(30-50)%=" after folding and answer -0.2.
            if(fh2_Index==0){
                if(keIndex==0){
                    ans = String.valueOf(new BigDecimal(String.valueOf(num1_1)).add(new BigDecimal(String.valueOf(num2_0))).divide(new BigDecimal(100)).floatValue());
                    sub = "("+num1_1+fh[fh2_Index]+num2_0+")%"+"=";
                }else{
                    ans = String.valueOf(new BigDecimal(String.valueOf(num1_1)).add(new BigDecimal(String.valueOf(num2_0)).divide(new BigDecimal(100))).floatValue());
                    sub = num1_1+fh[fh2_Index]+num2_0+"%"+"=";
                }
            }else if(fh2_Index==1){
                if(keIndex==0){
                    ans = String.valueOf(new BigDecimal(String.valueOf(num1_1)).subtract(new BigDecimal(String.valueOf(num2_0))).divide(new BigDecimal("100")).floatValue());
                    sub = "("+num1_1+fh[fh2_Index]+num2_0+")%"+"=";
                }else{
                    ans = String.valueOf(new BigDecimal(String.valueOf(num1_1)).subtract(new BigDecimal(num2_0).divide(new BigDecimal(100))).floatValue());
                    sub = num1_1+fh[fh2_Index]+num2_0+"%"+"=";
                }
            }else if(fh2_Index==2){
                int num12_0 = takeZhenSu(10, 100, 1000, 10000);
                // num12_0 takes the same sign flag as num2_0, so the product below is never
                // negative.
                if(num2KeIndex==0){
                    num12_0 = -num12_0;
                }
                if(keIndex==0){
                    // Both forms have the value n×b/100; only the bracketing in the text differs.
                    ans = String.valueOf(new BigDecimal(String.valueOf(num12_0)).multiply(new BigDecimal(String.valueOf(num2_0))).divide(new BigDecimal("100")).floatValue());
                    sub = "("+num12_0+fh[fh2_Index]+num2_0+")%"+"=";
                }else{
                    ans = String.valueOf(new BigDecimal(String.valueOf(num12_0)).multiply(new BigDecimal(String.valueOf(num2_0)).divide(new BigDecimal("100"))).floatValue());
                    sub = num12_0+fh[fh2_Index]+"("+num2_0+"%)"+"=";
                }
            }else{
                int num12_0 = takeZhenSu(10, 100, 1000, 10000);
                if(num2KeIndex==0){
                    num12_0 = -num12_0;
                }
                // num_r is a power of ten, so dividing by 100 and by num_r/100 terminates and the
                // plain divide cannot throw; e.g. 10%÷(1000%) gives 0.1÷10 = 0.01.
                int num_r = takeZhenSu(10, 100, 1000, 10000);
                if(keIndex==0){
                    ans = String.valueOf(new BigDecimal(String.valueOf(num12_0)).divide(new BigDecimal("100")).divide(new BigDecimal(String.valueOf(num_r)).divide(new BigDecimal("100"))).floatValue());
                    sub = num12_0+"%"+fh[fh2_Index]+"("+num_r+"%)"+"=";
                }else{
                    ans = String.valueOf(new BigDecimal(String.valueOf(num12_0)).divide(new BigDecimal(String.valueOf(num_r)).divide(new BigDecimal("100"))).floatValue());
                    sub = num12_0+fh[fh2_Index]+"("+num_r+"%)"+"=";
                }
            }
        }





        //小数
        else{
            // Rate branch: num1_0 is a signed multiple of 10, fhIndex picks the rate form 1+r%,
            // 1−r%, 1×r% or 1÷r%, and ss is the text of that rate.
            int num1_0 = (FsGet.getRoundInt(100)+1) * 10;
            int fhIndex = FsGet.getRoundInt(4);
            int keIndex = FsGet.getRoundInt(2);
            if(keIndex==0){
                num1_0 = -num1_0;
            }
            String takeFh1 = fh[fh2_Index];
            if(fhIndex==0){
                int num_r = (FsGet.getRoundInt(100)+1) * 10;
                String ss = LayFactory.wrap(num_r,"(1+","%)");
                if(fh2_Index==0){
                    ans = String.valueOf(new BigDecimal(String.valueOf(num1_0)).add(new BigDecimal(1).add(new BigDecimal(num_r).divide(new BigDecimal(100)))).floatValue());
                    sub = num1_0+takeFh1+ss+"=";
                }else if(fh2_Index==1){
                    ans = String.valueOf(new BigDecimal(String.valueOf(num1_0)).subtract(new BigDecimal(1).add(new BigDecimal(num_r).divide(new BigDecimal(100)))).floatValue());
                    sub = num1_0+takeFh1+ss+"=";
                }else if(fh2_Index==2){
                    int num = takeZhenSu(10, 100, 1000, 10000);
                    if(keIndex==0){
                        num = -num;
                    }
                    ans = String.valueOf(new BigDecimal(String.valueOf(num)).multiply(new BigDecimal(1).add(new BigDecimal(num_r).divide(new BigDecimal(100)))).floatValue());
                    sub = num+takeFh1+ss+"=";
                }else{
                    // r is a multiple of 10, so rate has one decimal place and dropping the point
                    // gives 10×rate; the quotient is therefore 10, or -10 when negated. E.g. r
                    // 250: rate 3.5, num 35, 35÷3.5=10.
                    BigDecimal rate = new BigDecimal(1).add(new BigDecimal(num_r).divide(new BigDecimal(100)));
                    //去掉小数点作被除数，使其能被整除
                    int num = Integer.valueOf(String.valueOf(rate.floatValue()).replace(".", ""));
                    if(keIndex==0){
                        num = -num;
                    }
                    BigDecimal result = new BigDecimal(String.valueOf(num)).divide(rate);
                    sub = num+takeFh1+ss+"=";
                    ans = String.valueOf(result.floatValue());
                }
            }else if(fhIndex==1){
                int num_r = (FsGet.getRoundInt(100)+1) * 10;
                String ss = LayFactory.wrap(num_r,"(1-","%)");
                // r runs from 10 to 1000, so this rate runs from 0.9 down to -9.0 and is 0 at r
                // 100.
                BigDecimal rate = new BigDecimal(1).subtract(new BigDecimal(num_r).divide(new BigDecimal(100)));
                if(fh2_Index==0){
                    ans = String.valueOf(new BigDecimal(String.valueOf(num1_0)).add(rate).floatValue());
                    sub = num1_0+takeFh1+ss+"=";
                }else if(fh2_Index==1){
                    ans = String.valueOf(new BigDecimal(String.valueOf(num1_0)).subtract(rate).floatValue());
                    sub = num1_0+takeFh1+ss+"=";
                }else if(fh2_Index==2){
                    int num = takeZhenSu(10, 100, 1000, 10000);
                    if(keIndex==0){
                        num = -num;
                    }
                    ans = String.valueOf(new BigDecimal(String.valueOf(num)).multiply(rate).floatValue());
                    sub = num+takeFh1+ss+"=";
                }else{
                    // The dividend is num_s×rate with num_s ±1000 or ±10000 and a one-decimal
                    // rate, so it is a whole number and dividing by rate gives num_s back exactly;
                    // e.g. 1000 and rate -2.5 give -2500÷(1-350%)=1000.
                    int num = takeZhenSu(1000, 10000);
                    int num_s = keIndex==0 ? -num : num;
                    float product = new BigDecimal(num_s).multiply(rate).floatValue();
                    BigDecimal result;
                    //(1-100%)为0时不能作除数，改为乘法
                    if(rate.floatValue()==BigDecimal.ZERO.floatValue()){
                        result = new BigDecimal(product).multiply(rate);
                        sub = product+"×"+ss+"=";
                    }else{
                        result = new BigDecimal(product).divide(rate);
                        sub = product+takeFh1+ss+"=";
                    }
                    ans = String.valueOf(result.floatValue());
                }
            }else if(fhIndex==2){
                int num_r = (FsGet.getRoundInt(100)+1) * 10;
                String ss = LayFactory.wrap(num_r,"(1×","%)");
                // Here rate is r/100, from 0.1 to 10.
                BigDecimal rate = new BigDecimal(1).multiply(new BigDecimal(num_r).divide(new BigDecimal(100)));
                if(fh2_Index==0){
                    ans = String.valueOf(new BigDecimal(String.valueOf(num1_0)).add(rate).floatValue());
                    sub = num1_0+takeFh1+ss+"=";
                }else if(fh2_Index==1){
                    ans = String.valueOf(new BigDecimal(String.valueOf(num1_0)).subtract(rate).floatValue());
                    sub = num1_0+takeFh1+ss+"=";
                }else if(fh2_Index==2){
                    int num = takeZhenSu(10, 100, 1000, 10000);
                    if(keIndex==0){
                        num = -num;
                    }
                    ans = String.valueOf(new BigDecimal(String.valueOf(num)).multiply(rate).floatValue());
                    sub = num+takeFh1+ss+"=";
                }else{
                    // As above, the dividend is rate×num_s and the answer divides it back; e.g.
                    // rate 0.3 and num_s 1000 give 300÷(1×30%)=1000 once ".0÷" is trimmed.
                    int num = takeZhenSu(1000, 10000);
                    int num_s = keIndex==0 ? -num : num;
                    BigDecimal product = rate.multiply(new BigDecimal(num_s));
                    float productValue = product.floatValue();
                    ans = String.valueOf(product.divide(rate).floatValue());
                    sub = productValue+takeFh1+ss+"=";
                }
            }else{
                // num_r is 20, 40, 80 or 100, or ten times one of them, so r/100 is 0.2, 0.4, 0.8,
                // 1, 2, 4, 8 or 10; every reciprocal of these terminates, so the plain divide on
                // the next lines does not throw.
                int num_z = takeZhenSu(2, 4, 8, 10);
                int num_r;
                if(FsGet.getRoundInt(2)==0){
                    num_r = num_z * 10;
                }else{
                    num_r = num_z * 100;
                }
                String ss = LayFactory.wrap(num_r,"(1÷","%)");
                BigDecimal rate = new BigDecimal(1).divide(new BigDecimal(num_r).divide(new BigDecimal(100)));
                if(fh2_Index==0){
                    ans = String.valueOf(new BigDecimal(String.valueOf(num1_0)).add(rate).floatValue());
                    sub = num1_0+takeFh1+ss+"=";
                }else if(fh2_Index==1){
                    ans = String.valueOf(new BigDecimal(String.valueOf(num1_0)).subtract(rate).floatValue());
                    sub = num1_0+takeFh1+ss+"=";
                }else if(fh2_Index==2){
                    int num = takeZhenSu(10, 100, 1000, 10000);
                    if(keIndex==0){
                        num = -num;
                    }
                    ans = String.valueOf(new BigDecimal(String.valueOf(num)).multiply(rate).floatValue());
                    sub = num+takeFh1+ss+"=";
                }else{
                    int num = takeZhenSu(1000, 10000);
                    int num_s = keIndex==0 ? -num : num;
                    BigDecimal product = rate.multiply(new BigDecimal(num_s));
                    float productValue = product.floatValue();
                    ans = String.valueOf(product.divide(rate).floatValue());
                    sub = productValue+takeFh1+ss+"=";
                }

            }
        }

        // Folding covers the whole text: "+-" becomes "-", "--" becomes "+", then a ".0" before an
        // operator is dropped, e.g. "300.0÷" becomes "300÷".
        sub = sub.replace("+-", "-");
        sub = sub.replace("--", "+");
        sub = sub.replace(".0+", "+");
        sub = sub.replace(".0-", "-");
        sub = sub.replace(".0×", "×");
        sub = sub.replace(".0÷", "÷");

        // ans holds a float's string such as "10.0" and is normalised to "10".
        return new Json()
                .addStr("sub", sub)
                .addStr("ans", new BigDecimal(ans).stripTrailingZeros().toPlainString());
    }



    /**括号运算*/
    public static  Json takeKuoHaoSubject(){
        // fh_1_Index chooses between a bracket followed by an operator and a number followed by an
        // operator and a bracket; fhIndex is drawn as 2 or 3, so in the first form takeFh is only
        // × or ÷.
        int num_1 = 0;
        int num_2 = 0;
        int fh_1_Index = FsGet.getRoundInt(2);
        int fh_2_Index = FsGet.getRoundInt(4);
        int fhIndex = FsGet.getRoundInt(2)+2;
        String tf_2 = "";
        String substr = "";
        int dn = 10;

        String[] fh = {"+", "-", "×", "÷"};
        String takeFh = fh[fhIndex];
        int ans = 0;

        if(fh_1_Index==0){
            num_1 = FsGet.getRoundInt(100)+1;
            // ss true builds a difference bracket with num_2 at least num_1, so jf_num is 0..100;
            // ss false builds num_1+num_2 with jf_num always 100.
            boolean ss = FsGet.getRoundInt(2)!=0;
            if(ss){
                num_2 = FsGet.getRoundInt(100+1)+num_1;
                tf_2 = "("+num_2+"-"+num_1+")";
                int jf_num = num_2 - num_1;
                int ss1;
                // For × the right operand is a multiple of 10 up to 1000; for ÷ it comes from
                // takeChuSu, an exact divisor of jf_num when jf_num is nonzero. Example:
                // (50-30)÷5=, answer 4.
                if(fhIndex==2){
                    ss1 = (FsGet.getRoundInt(100)+1) * 10;
                }else {
                    ss1 = takeChuSu(jf_num);
                }
                // ss1 can be 0 only when jf_num is 0; dn then steps down from 10 and stops at 9
                // because 0%9 is 0, so the item reads (n-n)÷9=0.
                if(ss1==0&&takeFh.equals("÷")){
                    while (dn > 0){
                        dn--;
                        if(jf_num%dn==0){
                            break;
                        }
                    }
                    ss1 = dn;
                }
                substr = tf_2+takeFh+ss1;
                ans = fhIndex!=2 ? jf_num / ss1 : jf_num * ss1;
            }else {
                // Here jf_num is fixed at 100, e.g. (37+63).
                num_2 = 100-num_1;
                tf_2 = "("+num_1+"+"+num_2+")";
                int jf_num = num_1 + num_2;
                int ss1;
                if(fhIndex==2){
                    ss1 = (FsGet.getRoundInt(100)+1) * 10;
                }else {
                    ss1 = takeChuSu(jf_num);
                }
                if(ss1==0&&takeFh.equals("÷")){
                    while (dn > 0){
                        dn--;
                        if(jf_num%dn==0){
                            break;
                        }
                    }
                    ss1 = dn;
                }
                substr = tf_2+takeFh+ss1;
                ans = fhIndex!=2 ? jf_num / ss1 : jf_num * ss1;
            }

        }else {
            // Second form: num_3, the operator fh2, then the bracket. fh_2_Index picks the
            // operator inside the bracket and fh2_Index the outer one; they are drawn separately.
            int num_3 = (FsGet.getRoundInt(100)+1) * 10;
            int fh2_Index = FsGet.getRoundInt(4);
            String fh2 = fh[fh2_Index];
            num_1 = FsGet.getRoundInt(100)+1;
            int jf_num;
            String jf;
            if(fh_2_Index==0){
                num_2 = 100-num_1;
                jf_num = num_1 + num_2;
                jf = "("+num_1+"+"+num_2+")";
            }else if(fh_2_Index==1){
                num_2 = FsGet.getRoundIntNotValue(101, num_1);
                jf_num = num_1 - num_2;
                jf = "("+num_1+"-"+num_2+")";
            }else if(fh_2_Index==2){
                num_2 = FsGet.getRoundIntNotValue(101, 0);
                jf_num = num_1 * num_2;
                jf = "("+num_1+"×"+num_2+")";
                num_3 = takeZhenSu(10, 100, 1000);
            }else {
                // num_1 is at least 1 here, so takeChuSu returns a nonzero exact divisor and
                // num_1/num_2 has no remainder.
                num_2 = takeChuSu(num_1);
                jf_num = num_1 / num_2;
                jf = "("+num_1+"÷"+num_2+")";
                num_3 = (FsGet.getRoundInt(100)+1)*jf_num;
            }

            // The num_3 set inside the bracket branches is kept only for + and −; × and ÷ reassign
            // it. For ÷, num_3 is jf_num times 1..10, so the answer is that multiplier exactly;
            // e.g. jf_num 4 and num_3 28 give 28÷(…)=7.
            if(fh2_Index==0){
                ans = jf_num + num_3;
            }else if(fh2_Index==1){
                ans = num_3 - jf_num;
            }else if(fh2_Index==2){
                num_3 = takeZhenSu(10, 100, 1000);
                ans = jf_num * num_3;
            }else {
                num_3 = (FsGet.getRoundInt(10)+1) * jf_num;
                ans = num_3 / jf_num;
            }
            substr = num_3 + fh2 + jf;
        }

        substr = substr+"=";
        String sub = substr;
        return new Json()
                .addStr("sub", sub)
                .addStr("ans", String.valueOf(ans));
    }




    /**
     * 综合
     * */
    public static Json takeShenSumSubject(){
        // Draws 0..8 and dispatches like outSubject but never to itself, so a mixed item is always
        // one of the nine concrete kinds.
        int i = FsGet.getRoundInt(9);
        switch (i){
            case 0:
                return takeWithinFiveSubject();
            case 1:
                return takeWithinTenSubject();
            case 2:
                return takeWithinTwentySubject();
            case 3:
                return takeWithinHundredSubject();
            case 4:
                return takeWithinHundredCqSubject();
            case 5:
                return takeWithinHundredCqNegativeSubject();
            case 6:
                return takeWithinSmallNumberSubject();
            case 7:
                return takeBFSNumberHhSubject();
            default:
                return takeKuoHaoSubject();
        }
    }






    /**
     * 小数加法时
     * 获取第二个小数的小数位数字
     * */
    public static String takeSmallSum(String number, int... index){
        // number holds num1's fractional digits; its length (1 to 3) picks 10, 100 or 1000 from
        // index, and the result is that unit minus the digits, e.g. "05" gives "95" and "5" gives
        // "5". An empty string returns "" before the lookup.
        if (number.length()==0){
            return "";
        }
        return  String.valueOf(index[number.length()-1]-Integer.parseInt(number));
    }







    /**
     * 小数减法时
     * 获取第二个小数的小数位数字
     * */
    public static String takeSmallSumOfDill(String number){
        // Examples: "7" gives "07", "05" stays "05", "125" gives "025"; any other length gives "".
        if (number.length() == 1){
            return "0"+ number.substring(number.length()-1);
        }
        if (number.length() == 2){
            return number;
        }
        if (number.length() == 3){
            return "0"+ number.substring(number.length()-2);
        }
        return "";
    }



    /**随机取其中一个数*/
    public static int takeZhenSu(int... number) {
        // Returns one of its arguments, using a draw below the argument count as the index.
        return number[FsGet.getRoundInt(number.length)];
    }

    /**随机获取该数的一个因数或对应的商*/
    public static int takeChuSu(int num1_1){
        // Collects into avs the numbers 10 down to 1 that divide num1_1; 1 always qualifies, so
        // avs is never empty and the draw at the pick has a positive bound.
        int ss = 1;
        int num = 2;
        ArrayList<Integer> sss = new ArrayList();
        sss.add(Integer.valueOf(10));
        sss.add(Integer.valueOf(9));
        sss.add(Integer.valueOf(8));
        sss.add(Integer.valueOf(7));
        sss.add(Integer.valueOf(6));
        sss.add(Integer.valueOf(5));
        sss.add(Integer.valueOf(4));
        sss.add(Integer.valueOf(3));
        sss.add(Integer.valueOf(2));
        sss.add(Integer.valueOf(1));

        ArrayList<Integer> avs = new ArrayList();
        for(int i=0; i<sss.size(); i++){
            if(num1_1%sss.get(i)==0){
                avs.add(sss.get(i));
            }
        }

        // adss holds num1_1 and one picked divisor ss, then quotients of ss by powers of 3, or of
        // 2 for even ss, while they stay multiples of 3 or 2; e.g. 9 adds 3, 8 adds 4 and 2, and
        // ss 1, 5 or 7 add 1.
        ArrayList<Integer> adss = new ArrayList<>();
        adss.add(num1_1);
        ss = avs.get(FsGet.getRoundInt(avs.size()));
        adss.add(ss);
        if(ss%3==0){
            num = ss/3;
            while(num%3==0){
                adss.add(num);
                num = num/3;
            }
        }else if(ss%2==0){
            num = ss/2;
            while(num%2==0){
                adss.add(num);
                num = num/2;
            }
        }else {
            adss.add(1);
        }

        // Each entry i is paired with num1_1/i, so for nonzero num1_1 every candidate divides it.
        // Example 12: avs is 6,4,3,2,1; ss 4 adds 2; adss is 12,4,2; divides is 12,1,4,3,2,6.
        ArrayList<Integer> divides = new ArrayList<>();
        for(int i: adss){
            divides.add(i);
            // Only num1_1 itself can be 0 here; the loop variable is raised to 1 to avoid dividing
            // by zero, so for input 0 the candidates include 0 and callers must handle a 0 result.
            if(i == 0) {
                i++;
            }
            divides.add(num1_1/i);
        }

        int an = FsGet.getRoundInt(divides.size());

        return divides.get(an);
    }

}
