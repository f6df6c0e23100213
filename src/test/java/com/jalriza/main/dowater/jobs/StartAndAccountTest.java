package com.jalriza.main.dowater.jobs;

import com.jalriza.main.dowater.AppTest;
import com.jalriza.main.dowater.HApplication;
import com.jalriza.main.dowater.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class StartAndAccountTest extends AppTest {

    @Test
    public void logInBySmsCode() {
        MainActivity main = logIn("13800000001");
        assertEquals("TechnicalSide", HApplication.getmContext().getType());
    }
}
