/*
 * Holds one exhibitor's ranking entry; the ranking endpoint fills only the id and invite count.
 */
package com.quavirel.invite.exhibitor.vo;

import lombok.Data;

@Data
public class ExhibitorInviteVO {

    private String exhibitorUniqueId;

    private String exhibitorName;

    private String boothNo;

    private Integer inviteCount;
}
