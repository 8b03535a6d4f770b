// Stands in for the configuration service's (CIS) segmentation parameters, which the old
// scheduler's interfaces (Scheduler, DataStore) take with a schedule or a task input; nothing built
// reads them.
package com.adventnet.cis.service;

public class SegmentationParameters {
}
