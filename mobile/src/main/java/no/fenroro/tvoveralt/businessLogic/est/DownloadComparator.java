/*
 * Orders download requests by descending priority value and treats equal priorities as equal.
 */
package no.fenroro.tvoveralt.businessLogic.est;

import java.util.Comparator;

public class DownloadComparator implements Comparator<DownloadRequest> {
    @Override
    public int compare(DownloadRequest left, DownloadRequest right) {

        // Higher priority values sort first.
        if(left.priority.getValue() <= right.priority.getValue())
        {
            if(left.priority.getValue() < right.priority.getValue())
            {
                // For example, left 1 and right 3 returns 1, which places left after right.
                return 1;
            }
            else
                return 0;
        }
        else return -1;
    }
}
