package GarsaNia;

import java.util.Random;

public class Srandom extends Random
{
    /**
     * @param n The upper bound of the range.
     */
    public int nextInt(int n)
    {
        int result;
        if (n <= 0)
            throw new IllegalArgumentException("n must be positive");
        // A power of two takes the top bits of next(31) directly and needs no rejection.
        if ((n & -n) == n)
            // n is a power of 2
            return (int) ((n * (long) next(31)) >> 31);
        // Reject values from the incomplete top range to get a proper distribution
        do
        {
            result = next(31);
        }
        while ( (result - (result % n) + (n - 1)) < 0);
        return (result % n);
    }
}
