{
 "list": [
  {
   "japanese": "切手をください",
   "chinese": "请给我邮票",
   "url": "http://www.service.example/oral/15_1.mp3"
  },
  {
   "japanese": "これを中国に送りたいです",
   "chinese": "我想把这个寄到中国",
   "url": "http://www.service.example/oral/15_2.mp3"
  },
  {
   "japanese": "何日かかりますか",
   "chinese": "需要几天",
   "url": "http://www.service.example/oral/15_3.mp3"
  }
 ]
}