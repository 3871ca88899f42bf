/*
 * Declares OneScore and a nested OneScoreValue class, built from the generated
 * TorsaNexChannelGenerated.OneScoreValue type.
 */
package com.torsanex;

public class OneScore
{

    public OneScore()
    {
        throw new NullPointerException();
    }

    public static class OneScoreValue
    {

        public OneScoreValue(TorsaNexChannelGenerated.OneScoreValue onescorevalue)
        {
            int score = onescorevalue.score;
        }

    }
}
