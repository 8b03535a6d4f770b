package com.adventnet.workengine.internal;

import static org.junit.Assert.assertSame;

import com.adventnet.workengine.EngineFixture;

import java.lang.reflect.Field;

import org.junit.Test;

public class WorkFlowExecutionTest {

  @Test
  public void loadingTheClassFindsTheRunningService() throws Exception {
    EngineFixture.start("/utils/hello.txt");
    Field service = Class.forName(WorkFlowExecution.class.getName()).getDeclaredField("workEngineService");
    service.setAccessible(true);
    assertSame(EngineFixture.service, service.get(null));
  }
}
