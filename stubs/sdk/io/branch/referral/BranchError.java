package io.branch.referral;

/**
 * Stand-in for a Branch SDK error (not served); the stand-in never fails.
 */
public class BranchError {
}
